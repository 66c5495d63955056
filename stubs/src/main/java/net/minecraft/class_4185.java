/*
 * Stand-in for Minecraft's ButtonWidget (net.minecraft.class_4185), not the real game: a label,
 * bounds and an action.
 */
package net.minecraft;

/**
 * A button.
 */
public class class_4185 {
    private final class_2561 message;
    private final class_4241 onPress;
    private final int x;
    private final int y;
    private final int width;
    private final int height;

    private class_4185(class_2561 message, class_4241 onPress, int x, int y, int width, int height) {
        this.message = message;
        this.onPress = onPress;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** A builder for a button. */
    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    public class_2561 message() {
        return message;
    }

    public int x() {
        return x;
    }

    public int y() {
        return y;
    }

    boolean contains(double mouseX, double mouseY) {
        // Checks the bounds only; the game's widget also has to be active and visible to take a
        // click.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    void press() {
        onPress.onPress(this);
    }

    void render(class_332 context, class_327 renderer) {
        // Draws a flat rectangle and the label in brackets at the top left, whereas the game's
        // button draws a textured background with the label centered.
        context.method_25294(x, y, x + width, y + height, 0xFF555555);
        context.method_51433(renderer, "[" + message.getString() + "]", x, y, 0xFFFFFFFF, true);
    }

    /**
     * Stand-in for ButtonWidget.PressAction (net.minecraft.class_4185.class_4241).
     */
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    /**
     * Stand-in for ButtonWidget.Builder (net.minecraft.class_4185.class_7840).
     */
    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** Sets the bounds. */
        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        /** Builds the button. */
        public class_4185 method_46431() {
            return new class_4185(message, onPress, x, y, width, height);
        }
    }
}
