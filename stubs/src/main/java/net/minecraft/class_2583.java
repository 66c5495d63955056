/*
 * Stand-in for Minecraft's Style (net.minecraft.class_2583), not the real game: a color and a
 * click event.
 */
package net.minecraft;

/**
 * How text looks and what clicking it does.
 *
 * @param color the color, or null
 * @param clickEvent the click event, or null
 */
public record class_2583(class_124 color, class_2558 clickEvent) {
    public static final class_2583 field_24360 = new class_2583(null, null);

    /** The same style with a color. */
    public class_2583 method_10977(class_124 color) {
        return new class_2583(color, clickEvent);
    }

    /** The same style with a click event. */
    public class_2583 method_10958(class_2558 clickEvent) {
        return new class_2583(color, clickEvent);
    }
}
