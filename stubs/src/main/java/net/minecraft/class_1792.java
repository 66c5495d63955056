/*
 * Stand-in for Minecraft's Item (net.minecraft.class_1792), not the real game: an item is its
 * identity; the settings the mod gives are accepted and have no effect here.
 */
package net.minecraft;

/**
 * An item.
 */
public class class_1792 implements class_1935 {

    public class_1792(class_1793 settings) {
    }

    /**
     * Stand-in for Item.Settings (net.minecraft.class_1792.class_1793).
     */
    public static class class_1793 {

        /** Sets the registry key. */
        public class_1793 method_63686(class_5321<class_1792> key) {
            return this;
        }

        /** Sets the stack size. */
        public class_1793 method_7889(int maxCount) {
            return this;
        }
    }
}
