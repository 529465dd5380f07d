/* Stand-in for Brigadier's dispatcher: literals, each with one greedy string argument. */
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher {
    private final Map<String, LiteralArgumentBuilder> literals = new HashMap<>();

    public void register(LiteralArgumentBuilder literal) {
        literals.put(literal.literal, literal);
    }

    /** Runs a command line: the literal's name, then its argument takes the rest of the line. */
    public int execute(String line) {
        String[] parts = line.split(" ", 2);
        LiteralArgumentBuilder literal = literals.get(parts[0]);
        if (literal == null || literal.argument == null || literal.argument.command == null
                || parts.length < 2 || parts[1].isEmpty()) {
            throw new IllegalArgumentException("Unknown or incomplete command: /" + line);
        }
        return literal.argument.command.applyAsInt(new CommandContext(Map.of(literal.argument.name, parts[1])));
    }
}
