/*
 * Stand-in for Minecraft's LookControl (net.minecraft.class_1333), not the real game: remembers
 * what the mob looks at.
 */
package net.minecraft;

/**
 * Where a mob looks.
 */
public class class_1333 {
    private class_1297 lookingAt;

    /** Looks at an entity. */
    public void method_6226(class_1297 entity, float maxYaw, float maxPitch) {
        this.lookingAt = entity;
    }

    /** What the mob last looked at. */
    public class_1297 lookingAt() {
        return lookingAt;
    }
}
