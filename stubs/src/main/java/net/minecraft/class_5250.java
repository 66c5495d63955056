/*
 * Stand-in for Minecraft's MutableText (net.minecraft.class_5250), not the real game.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Text that can take a style and siblings.
 */
public class class_5250 implements class_2561 {
    private final String content;
    private final Object[] args;
    private final boolean translatable;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    class_5250(String content, Object[] args, boolean translatable) {
        this.content = content;
        this.args = args;
        this.translatable = translatable;
    }

    /** Sets the style. */
    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    /** Appends a sibling. */
    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    @Override
    public String getString() {
        // Only plain %s placeholders are filled, in order; the game's translatable text also
        // handles numbered ones such as %1$s.
        StringBuilder out = new StringBuilder(translatable ? class_2477.translate(content, args) : content);
        for (class_2561 sibling : siblings) {
            out.append(sibling.getString());
        }
        return out.toString();
    }

    @Override
    public class_2583 style() {
        return style;
    }

    @Override
    public List<class_2561> siblings() {
        return siblings;
    }

    @Override
    public String toString() {
        return getString();
    }
}
