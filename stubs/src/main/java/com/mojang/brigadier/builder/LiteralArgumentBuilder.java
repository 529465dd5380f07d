/* Stand-in for Brigadier's literal builder: a command name with one argument under it. */
package com.mojang.brigadier.builder;

public class LiteralArgumentBuilder {
    public final String literal;
    public RequiredArgumentBuilder argument;

    public LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public LiteralArgumentBuilder then(RequiredArgumentBuilder argument) {
        this.argument = argument;
        return this;
    }
}
