/* Stand-in for the Fabric API's payload type registry: only server-to-client play payloads. */
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry PLAY_S2C = new PayloadTypeRegistry();

    public final Map<class_2960, class_9139<? super ByteBuf, ? extends class_8710>> codecs = new HashMap<>();

    public static PayloadTypeRegistry playS2C() {
        return PLAY_S2C;
    }

    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super ByteBuf, T> codec) {
        // A repeated id overwrites here; Fabric throws on a duplicate registration.
        codecs.put(id.id(), codec);
    }
}
