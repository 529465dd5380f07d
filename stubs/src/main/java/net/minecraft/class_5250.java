/* Stand-in for the game's mutable text: a literal string, which is also what the font hands back as a wrapped line. */
package net.minecraft;

public record class_5250(String string) implements class_2561, class_5481 {
    @Override
    public String getString() {
        return string;
    }
}
