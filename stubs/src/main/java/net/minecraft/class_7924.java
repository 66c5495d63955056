/*
 * Stand-in for Minecraft's RegistryKeys (net.minecraft.class_7924), not the real game.
 */
package net.minecraft;

/**
 * The keys of the game's registries.
 */
public final class class_7924 {
    public static final class_5321<class_2378<class_1792>> field_41197 =
            class_5321.ofRegistry(class_2960.method_60655("minecraft", "item"));

    private class_7924() {
    }
}
