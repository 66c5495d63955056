/*
 * Stand-in for Minecraft's ItemConvertible (net.minecraft.class_1935), not the real game.
 */
package net.minecraft;

/**
 * Anything that stands for an item.
 */
public interface class_1935 {
}
