/* Stand-in for Brigadier's command context: the parsed arguments by name. */
package com.mojang.brigadier.context;

import java.util.Map;

public class CommandContext {
    private final Map<String, String> arguments;

    public CommandContext(Map<String, String> arguments) {
        this.arguments = arguments;
    }

    public String getArgument(String name) {
        return arguments.get(name);
    }
}
