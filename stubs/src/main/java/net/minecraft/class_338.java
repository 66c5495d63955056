/*
 * Stand-in for Minecraft's ChatHud (net.minecraft.class_338), not the real game: keeps the
 * messages added to it.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * The client's chat.
 */
public class class_338 {
    private final List<class_2561> messages = new ArrayList<>();

    /** Adds a message. */
    public void method_1812(class_2561 message) {
        messages.add(message);
    }

    /** The messages, oldest first. */
    public List<class_2561> messages() {
        return messages;
    }

    void clear() {
        messages.clear();
    }
}
