/*
 * Stand-in for Minecraft's LookControl (net.minecraft.class_1333), not the real game: the host
 * draws nothing, so where a mob looks has no effect here.
 */
package net.minecraft;

/**
 * Where a mob looks.
 */
public class class_1333 {

    /** Looks at an entity. */
    public void method_6226(class_1297 entity, float maxYaw, float maxPitch) {
    }
}
