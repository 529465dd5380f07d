/* Stand-in for Brigadier's argument builder: a named greedy string argument and what it runs. */
package com.mojang.brigadier.builder;

import com.mojang.brigadier.context.CommandContext;

import java.util.function.ToIntFunction;

public class RequiredArgumentBuilder {
    public final String name;
    public ToIntFunction<CommandContext> command;

    public RequiredArgumentBuilder(String name) {
        this.name = name;
    }

    public RequiredArgumentBuilder executes(ToIntFunction<CommandContext> command) {
        this.command = command;
        return this;
    }
}
