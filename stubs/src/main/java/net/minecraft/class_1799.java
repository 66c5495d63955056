/*
 * Stand-in for Minecraft's ItemStack (net.minecraft.class_1799), not the real game: an item and a
 * count.
 */
package net.minecraft;

/**
 * A stack of items.
 */
public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private final int count;

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    /** Whether the stack holds an item. */
    public boolean method_31574(class_1792 item) {
        return !method_7960() && this.item == item;
    }

    /** Whether the stack is empty. */
    public boolean method_7960() {
        return item == null || count <= 0;
    }
}
