package com.mojang.brigadier.arguments;

/** Stand-in for Brigadier's ArgumentType (not served here): how much of the line an argument takes. */
public interface ArgumentType<T> {
    /** Where the argument that starts at start ends. */
    int end(String line, int start);
}
