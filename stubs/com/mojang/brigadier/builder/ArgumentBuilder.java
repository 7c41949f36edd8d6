package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Brigadier's ArgumentBuilder (not served here): one node of a command tree, with its
 * children and the command it runs when the line ends on it.
 */
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Command<S> command;

    protected abstract T getThis();

    /** Where this node's part of the line, starting at start, ends; -1 when it does not match. */
    public abstract int end(String line, int start);

    /** Records what this node took from the line. */
    public abstract void parsed(String text, Map<String, Object> arguments);

    public T then(ArgumentBuilder<S, ?> argument) {
        children.add(argument);
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public List<ArgumentBuilder<S, ?>> getChildren() { return children; }
    public Command<S> getCommand() { return command; }
}
