/*
 * Stand-in for Minecraft's NbtCompound (net.minecraft.class_2487), not the real game: named
 * values.
 */
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Named values in saved data.
 */
public class class_2487 implements class_2520 {
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    /** Puts a value and gives the one it replaced. */
    public class_2520 method_10566(String key, class_2520 value) {
        return entries.put(key, value);
    }

    /** Puts an int. */
    public void method_10569(String key, int value) {
        entries.put(key, new class_2497(value));
    }

    /** Whether a key is present. */
    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    /** The value under a key, or null. */
    public class_2520 method_10580(String key) {
        return entries.get(key);
    }

    /** The int under a key, if that value is an int. */
    public Optional<Integer> method_10550(String key) {
        return entries.get(key) instanceof class_2497 number ? Optional.of(number.value()) : Optional.empty();
    }
}
