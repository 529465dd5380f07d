/* Stand-in for the game's matrix stack: a 2D translation and scale, pushed and popped. */
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

public class class_4587 {
    private final Deque<float[]> saved = new ArrayDeque<>();
    /** Translation x, y, then scale x, y. */
    private float[] top = {0, 0, 1, 1};

    public void method_22903() {
        saved.push(top.clone());
    }

    public void method_22909() {
        top = saved.pop();
    }

    public void method_46416(float x, float y, float z) {
        top[0] += x * top[2];
        top[1] += y * top[3];
    }

    public void method_22905(float x, float y, float z) {
        top[2] *= x;
        top[3] *= y;
    }

    String at(int x, int y) {
        return Math.round(top[0] + x * top[2]) + "," + Math.round(top[1] + y * top[3]);
    }

    String size(int width, int height) {
        return Math.round(width * top[2]) + "x" + Math.round(height * top[3]);
    }
}
