/*
 * Stand-in for Minecraft's NbtIntArray (net.minecraft.class_2495), not the real game.
 */
package net.minecraft;

/**
 * An int array in saved data.
 */
public class class_2495 implements class_2520 {
    private final int[] value;

    public class_2495(int[] value) {
        this.value = value.clone();
    }

    /** The ints. */
    public int[] method_10588() {
        return value.clone();
    }
}
