/*
 * Stand-in for Minecraft's NbtElement (net.minecraft.class_2520), not the real game.
 */
package net.minecraft;

/**
 * A value in saved data.
 */
public interface class_2520 {
}
