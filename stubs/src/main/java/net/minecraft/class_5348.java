/* Stand-in for the game's plain text that can be read as a string. */
package net.minecraft;

public interface class_5348 {
    String getString();
}
