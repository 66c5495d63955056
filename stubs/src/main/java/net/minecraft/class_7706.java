/*
 * Stand-in for Minecraft's ItemGroups (net.minecraft.class_7706), not the real game.
 */
package net.minecraft;

/**
 * The keys of the creative tabs.
 */
public final class class_7706 {
    public static final class_5321<class_1761> field_41060 =
            new class_5321<>(class_2960.method_60655("minecraft", "item_group"), class_2960.method_60655("minecraft", "tools_and_utilities"));

    private class_7706() {
    }
}
