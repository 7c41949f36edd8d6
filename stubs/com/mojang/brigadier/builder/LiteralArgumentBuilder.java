package com.mojang.brigadier.builder;

import java.util.Map;

/** Stand-in for Brigadier's LiteralArgumentBuilder (not served here): a node that takes one fixed word. */
public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    public LiteralArgumentBuilder(String literal) { this.literal = literal; }

    @Override protected LiteralArgumentBuilder<S> getThis() { return this; }

    /**
     * Brigadier matches in the LiteralCommandNode from build(); here the builder matches itself.
     */
    @Override
    public int end(String line, int start) {
        int end = start + literal.length();
        boolean whole = end == line.length() || (end < line.length() && line.charAt(end) == ' ');
        return line.startsWith(literal, start) && whole ? end : -1;
    }

    @Override public void parsed(String text, Map<String, Object> arguments) { }
}
