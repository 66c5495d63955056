/*
 * Stand-in for Minecraft's Hand (net.minecraft.class_1268), not the real game.
 */
package net.minecraft;

/**
 * A player's hands.
 */
public enum class_1268 {
    field_5808, field_5810
}
