/* Stand-in for the game's text handler: wraps text for a font of a fixed advance. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_5225 {
    static final int ADVANCE = 6;

    public List<class_5348> method_27498(String text, int width, class_2583 style) {
        return List.copyOf(wrap(text, width));
    }

    /**
     * Breaks at each newline, then at spaces so that no line is wider than {@code width} pixels; a
     * word wider than that is cut, and an empty line stays one empty line.
     */
    List<class_5250> wrap(String text, int width) {
        int max = Math.max(1, width / ADVANCE);
        List<class_5250> lines = new ArrayList<>();
        for (String hard : text.split("\n", -1)) {
            String line = "";
            for (String word : hard.split(" ", -1)) {
                for (; word.length() > max; word = word.substring(max)) {
                    if (!line.isEmpty()) lines.add(class_2561.method_43470(line));
                    line = "";
                    lines.add(class_2561.method_43470(word.substring(0, max)));
                }
                if (line.isEmpty()) {
                    line = word;
                } else if (line.length() + 1 + word.length() <= max) {
                    line += " " + word;
                } else {
                    lines.add(class_2561.method_43470(line));
                    line = word;
                }
            }
            lines.add(class_2561.method_43470(line));
        }
        return lines;
    }
}
