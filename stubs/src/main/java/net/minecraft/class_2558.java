/*
 * Stand-in for Minecraft's ClickEvent (net.minecraft.class_2558), not the real game.
 */
package net.minecraft;

/**
 * What clicking text does.
 */
public interface class_2558 {

    /**
     * Stand-in for ClickEvent.RunCommand (net.minecraft.class_2558.class_10609): runs a command as
     * the player who clicks.
     */
    record class_10609(String command) implements class_2558 {
    }
}
