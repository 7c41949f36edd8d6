package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;

import java.util.Map;

/** Stand-in for Brigadier's RequiredArgumentBuilder (not served here): a node that takes a named argument. */
public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;

    public RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }

    @Override protected RequiredArgumentBuilder<S, T> getThis() { return this; }

    @Override public int end(String line, int start) { return type.end(line, start); }

    /**
     * Stores raw text for any T; Brigadier stores the value the type parses.
     */
    @Override public void parsed(String text, Map<String, Object> arguments) { arguments.put(name, text); }
}
