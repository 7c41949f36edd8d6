package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

/** Stand-in for Brigadier's StringArgumentType (not served here): one word, or the rest of the line. */
public class StringArgumentType implements ArgumentType<String> {
    private final boolean greedy;

    private StringArgumentType(boolean greedy) { this.greedy = greedy; }

    public static StringArgumentType word() { return new StringArgumentType(false); }

    public static StringArgumentType greedyString() { return new StringArgumentType(true); }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public int end(String line, int start) {
        int space = line.indexOf(' ', start);
        // Here word() ends only at a space; Brigadier's also stops at characters like "!".
        return greedy || space < 0 ? line.length() : space;
    }
}
