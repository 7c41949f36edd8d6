package com.mojang.brigadier.exceptions;

/** Stand-in for Brigadier's CommandSyntaxException (not served here): a line that can't be run. */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) { super(message); }
}
