/*
 * Stand-in for Minecraft's ActionResult (net.minecraft.class_1269), not the real game: pass,
 * success or fail.
 */
package net.minecraft;

/**
 * The result of a use.
 */
public enum class_1269 {
    field_5811, field_5812, field_5814;

    /** Whether the use was taken (anything but pass). */
    public boolean isAccepted() {
        return this != field_5811;
    }
}
