/*
 * Stand-in for Minecraft's NbtInt (net.minecraft.class_2497), not the real game.
 */
package net.minecraft;

/**
 * An int in saved data.
 *
 * @param value the int
 */
public record class_2497(int value) implements class_2520 {
}
