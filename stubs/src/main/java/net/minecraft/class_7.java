/*
 * Stand-in for Minecraft's PathNodeType (net.minecraft.class_7), not the real game.
 */
package net.minecraft;

/**
 * Kinds of path nodes with their default penalty.
 */
public enum class_7 {
    field_18(8.0F);

    final float defaultPenalty;

    class_7(float defaultPenalty) {
        this.defaultPenalty = defaultPenalty;
    }
}
