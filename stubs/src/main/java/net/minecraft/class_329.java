/*
 * Stand-in for Minecraft's InGameHud (net.minecraft.class_329), not the real game.
 */
package net.minecraft;

/**
 * The client's overlay.
 */
public class class_329 {
    private final class_338 chat = new class_338();

    public class_338 method_1743() {
        return chat;
    }
}
