/*
 * Stand-in for Minecraft's Formatting (net.minecraft.class_124), not the real game.
 */
package net.minecraft;

/**
 * Text colors.
 */
public enum class_124 {
    field_1060, field_1061
}
