/*
 * Stand-in for Minecraft's MinecraftClient (net.minecraft.class_310), not the real game: one per
 * joined player, with its player, chat, screen, connection, and the payloads and entity updates it
 * received. method_1551 gives the first client made, the local game.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * A game client.
 */
public class class_310 {
    private static class_310 local;
    private static class_310 acting;

    public class_746 field_1724;
    public final class_329 field_1705 = new class_329();
    private class_437 screen;
    private class_634 networkHandler;
    /** Payloads received from the server, in order. */
    public final List<class_8710> received = new ArrayList<>();
    /** Entity updates received from the server, in order. */
    public final List<class_2739> entityUpdates = new ArrayList<>();

    /** The local game's client, made on first use. */
    public static synchronized class_310 method_1551() {
        if (local == null) {
            local = new class_310();
        }
        return local;
    }

    /** The client whose player acts now: the local one unless the host says otherwise. */
    public static synchronized class_310 acting() {
        return acting != null ? acting : method_1551();
    }

    /** Runs an action as this client's player. */
    public void act(Runnable action) {
        class_310 before;
        synchronized (class_310.class) {
            before = acting;
            acting = this;
        }
        try {
            action.run();
        } finally {
            synchronized (class_310.class) {
                acting = before;
            }
        }
    }

    /** Connects this client as a player; everything it showed is cleared. */
    public void connect(class_746 player, class_634 networkHandler) {
        this.field_1724 = player;
        this.networkHandler = networkHandler;
        this.screen = null;
        this.received.clear();
        this.entityUpdates.clear();
        this.field_1705.method_1743().clear();
    }

    /** Runs a task on the client; the stand-in has one thread, so at once. */
    public void execute(Runnable task) {
        task.run();
    }

    /** Shows a screen, or none with null; a screen is laid out at 427x240. */
    public void method_1507(class_437 screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, 427, 240);
        }
    }

    /** The screen shown, or null. */
    public class_437 screen() {
        return screen;
    }

    /** The connection to the server, or null. */
    public class_634 method_1562() {
        return networkHandler;
    }
}
