/*
 * Stand-in for Minecraft's Item (net.minecraft.class_1792), not the real game: its registry key
 * and stack size from its settings.
 */
package net.minecraft;

/**
 * An item.
 */
public class class_1792 implements class_1935 {
    private final class_5321<class_1792> key;
    private final int maxCount;

    public class_1792(class_1793 settings) {
        this.key = settings.key;
        this.maxCount = settings.maxCount;
    }

    /** The item's registry key. */
    public class_5321<class_1792> key() {
        return key;
    }

    /** The most items in one stack. */
    public int maxCount() {
        return maxCount;
    }

    /**
     * Stand-in for Item.Settings (net.minecraft.class_1792.class_1793).
     */
    public static class class_1793 {
        private class_5321<class_1792> key;
        private int maxCount = 64;

        /** Sets the registry key. */
        public class_1793 method_63686(class_5321<class_1792> key) {
            this.key = key;
            return this;
        }

        /** Sets the stack size. */
        public class_1793 method_7889(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }
    }
}
