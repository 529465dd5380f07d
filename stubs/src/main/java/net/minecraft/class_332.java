/*
 * Stand-in for the game's renderer: each texture and text drawn is printed as one line, with its
 * place on screen after the transform.
 */
package net.minecraft;

import java.io.PrintStream;

public class class_332 {
    private final PrintStream out;
    private final class_4587 matrices = new class_4587();

    public class_332(PrintStream out) {
        this.out = out;
    }

    public class_4587 method_51448() {
        return matrices;
    }

    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height,
                             int textureWidth, int textureHeight) {
        // A missing texture prints a line here, where the game draws its placeholder.
        if (class_332.class.getClassLoader().getResource("assets/" + texture.namespace() + "/" + texture.path()) == null) {
            out.println("missing texture " + texture);
        } else {
            out.println("texture " + texture + " " + matrices.at(x, y) + " " + matrices.size(width, height));
        }
    }

    /**
     * Color and shadow are ignored.
     */
    public void method_51430(class_327 font, class_5481 text, int x, int y, int color, boolean shadow) {
        text(text, x, y);
    }

    public void method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        text(text, x, y);
    }

    private void text(class_5348 text, int x, int y) {
        out.println("text \"" + text.getString() + "\" " + matrices.at(x, y));
    }
}
