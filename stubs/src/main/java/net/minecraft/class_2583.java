/* Stand-in for the game's text style: only the empty style, which the stand-in font ignores. */
package net.minecraft;

public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583();
}
