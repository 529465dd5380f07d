/* Stand-in for the game's screen base: what the dialog screen overrides or calls. */
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public abstract class class_437 {
    protected class_327 field_22793;
    public int field_22789;
    public int field_22790;

    protected class_437(class_2561 title) {
    }

    /** Called by the client as the screen opens. */
    void init(class_327 font, int width, int height) {
        field_22793 = font;
        field_22789 = width;
        field_22790 = height;
    }

    public boolean method_25421() {
        return true;
    }

    public void method_25393() {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }

    public void method_25419() {
        class_310.method_1551().method_1507(null);
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            method_25419();
            return true;
        }
        return false;
    }
}
