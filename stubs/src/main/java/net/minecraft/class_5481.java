/* Stand-in for the game's render-ready text line: here just its string. */
package net.minecraft;

public interface class_5481 extends class_5348 {
}
