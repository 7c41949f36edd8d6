package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Stand-in for Fabric API's Event (Fabric API can't be had here): keeps the listeners in the order they
 * registered; the host calls them all through invoker().
 */
public class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    /** invokerFactory turns the live list of listeners into one listener that calls them. */
    public Event(Function<List<T>, T> invokerFactory) {
        invoker = invokerFactory.apply(listeners);
    }

    public void register(T listener) { listeners.add(listener); }

    public T invoker() { return invoker; }
}
