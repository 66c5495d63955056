/*
 * Stand-in for Minecraft's TextRenderer (net.minecraft.class_327), not the real game: every
 * character is 6 pixels wide.
 */
package net.minecraft;

/**
 * Measures text.
 */
public class class_327 {
    public static final int CHAR_WIDTH = 6;

    public int method_1727(String text) {
        return text.length() * CHAR_WIDTH;
    }

    public int method_27525(class_2561 text) {
        return method_1727(text.getString());
    }
}
