/*
 * Carries one NPC dialogue line from server to client, identified as npcdialogbox:open. CODEC
 * encodes npc first, then text, and rebuilds the record through its constructor. method_56479
 * hands back ID for routing.
 */
package net.garnetor.npcdialogbox;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record DialogPayload(String npc, String text) implements class_8710 {
    public static final class_8710.class_9154<DialogPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("npcdialogbox", "open"));
    public static final class_9139<ByteBuf, DialogPayload> CODEC = class_9139.method_56435(
            class_9135.field_48554, DialogPayload::npc,
            class_9135.field_48554, DialogPayload::text,
            DialogPayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
