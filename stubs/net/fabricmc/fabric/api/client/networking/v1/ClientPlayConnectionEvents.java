package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;
import net.minecraft.class_634;

/** Stand-in for Fabric API's ClientPlayConnectionEvents (Fabric API can't be had here). */
public final class ClientPlayConnectionEvents {
    public static final Event<Disconnect> DISCONNECT = new Event<>(listeners -> (handler, client) -> {
        for (Disconnect listener : listeners) listener.onPlayDisconnect(handler, client);
    });

    public interface Disconnect {
        void onPlayDisconnect(class_634 handler, class_310 client);
    }
}
