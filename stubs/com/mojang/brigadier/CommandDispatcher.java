package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Brigadier's CommandDispatcher (not served here): keeps the registered command trees and
 * runs a typed line against them, one space between the words that each node takes.
 */
public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String line, S source) throws CommandSyntaxException {
        List<ArgumentBuilder<S, ?>> children = roots;
        Map<String, Object> arguments = new HashMap<>();
        Command<S> command = null;
        int pos = 0;
        while (true) {
            ArgumentBuilder<S, ?> node = null;
            int end = -1;
            // Unlike Brigadier, which weighs every matching child and keeps the best parse, this
            // takes the first child in registration order that matches and never backtracks.
            for (ArgumentBuilder<S, ?> child : children) {
                end = child.end(line, pos);
                if (end > pos) { node = child; break; }
            }
            if (node == null) break;
            node.parsed(line.substring(pos, end), arguments);
            command = node.getCommand();
            children = node.getChildren();
            pos = end;
            if (pos == line.length() || line.charAt(pos) != ' ') break;
            pos++;
        }
        if (pos < line.length() || command == null)
            throw new CommandSyntaxException("Unknown or incomplete command: " + line);
        return command.run(new CommandContext<>(source, arguments));
    }
}
