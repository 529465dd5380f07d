/* Stand-in for the Fabric API's client packet receivers: one handler per payload id. */
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    public static final Map<class_2960, PlayPayloadHandler<?>> HANDLERS = new HashMap<>();

    public static <T extends class_8710> void registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        HANDLERS.put(type.id(), handler);
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Object context);
    }
}
