/* Stand-in for the game's font: every character 6 px wide, lines 9 px high. */
package net.minecraft;

import java.util.List;

public class class_327 {
    public final int field_2000 = 9;
    private final class_5225 handler = new class_5225();

    public class_5225 method_27527() {
        return handler;
    }

    public List<class_5481> method_1728(class_5348 text, int width) {
        return List.copyOf(handler.wrap(text.getString(), width));
    }

    public int method_30880(class_5481 text) {
        return class_5225.ADVANCE * text.getString().length();
    }
}
