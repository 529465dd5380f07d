/* Stand-in for the Fabric API's client command builders. */
package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

public final class ClientCommandManager {
    public static LiteralArgumentBuilder literal(String name) {
        return new LiteralArgumentBuilder(name);
    }

    /**
     * The type is ignored here, unlike Fabric's builder.
     */
    public static RequiredArgumentBuilder argument(String name, StringArgumentType type) {
        return new RequiredArgumentBuilder(name);
    }
}
