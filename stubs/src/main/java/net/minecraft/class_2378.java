/*
 * Stand-in for Minecraft's Registry (net.minecraft.class_2378), not the real game: values by id;
 * an id can be registered once.
 */
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A registry of values by id.
 *
 * @param <T> the value type
 */
public class class_2378<T> {
    private final Map<class_2960, T> entries = new LinkedHashMap<>();

    /** Registers a value under an id and gives it back. */
    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        if (registry.entries.putIfAbsent(id, entry) != null) {
            throw new IllegalStateException("Duplicate registration: " + id);
        }
        return entry;
    }

    /** The value under an id, or null. */
    public T get(class_2960 id) {
        return entries.get(id);
    }
}
