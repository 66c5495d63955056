/*
 * Stand-in for Minecraft's DrawContext (net.minecraft.class_332), not the real game: records what
 * is drawn (text with its position, rectangles) so a screen can be read as text.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Where a screen draws.
 */
public class class_332 {
    /** Everything drawn, in order. */
    public final List<Drawn> drawn = new ArrayList<>();

    /** Fills a rectangle. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        drawn.add(new Drawn(null, x1, y1, x2, y2));
    }

    /** Draws text. */
    public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51433(renderer, text.getString(), x, y, color, shadow);
    }

    /** Draws a string. */
    public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        drawn.add(new Drawn(text, x, y, x + renderer.method_1727(text), y + 9));
        return x + renderer.method_1727(text);
    }

    /**
     * A drawn rectangle, or text when text is not null.
     */
    public record Drawn(String text, int x1, int y1, int x2, int y2) {
    }
}
