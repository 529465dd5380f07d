/* Stand-in for the game's basic packet codecs: only the string one. */
package net.minecraft;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public final class class_9135 {
    /** A string as its UTF-8 byte length, then those bytes. */
    public static final class_9139<ByteBuf, String> field_48554 = new class_9139<>() {
        @Override
        public String decode(ByteBuf buf) {
            return buf.readCharSequence(buf.readInt(), StandardCharsets.UTF_8).toString();
        }

        @Override
        public void encode(ByteBuf buf, String value) {
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            buf.writeInt(bytes.length);
            buf.writeBytes(bytes);
        }
    };
}
