/*
 * Stand-in for Minecraft's Text (net.minecraft.class_2561), not the real game: literal and
 * translatable text with siblings and a style.
 */
package net.minecraft;

import java.util.List;

/**
 * A piece of text.
 */
public interface class_2561 {

    /** The text as a plain string, translated, with its siblings. */
    String getString();

    /** The text's style. */
    class_2583 style();

    /** The texts appended to this one. */
    List<class_2561> siblings();

    /** Translatable text. */
    static class_5250 method_43471(String key) {
        return new class_5250(key, new Object[0], true);
    }

    /** Translatable text with arguments for its %s. */
    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(key, args, true);
    }

    /** Literal text. */
    static class_5250 method_43470(String text) {
        return new class_5250(text, new Object[0], false);
    }

    /** Empty text. */
    static class_5250 method_43473() {
        return method_43470("");
    }
}
