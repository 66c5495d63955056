/*
 * Stand-in for Minecraft's DataTracker (net.minecraft.class_2945), not the real game: tracked
 * values by id.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * An entity's values that clients see.
 */
public class class_2945 {
    private final Map<Integer, Object> values = new TreeMap<>();

    /** A tracked value, or null. */
    public Object get(int id) {
        return values.get(id);
    }

    /** Sets a tracked value. */
    public void set(int id, Object value) {
        values.put(id, value);
    }

    /** Every value that is set, for an update packet. */
    public List<class_7834<?>> method_46357() {
        List<class_7834<?>> entries = new ArrayList<>();
        values.forEach((id, value) -> entries.add(new class_7834<>(id, value)));
        return entries;
    }

    /**
     * Stand-in for DataTracker.SerializedEntry (net.minecraft.class_2945.class_7834).
     */
    public record class_7834<T>(int id, T value) {
    }
}
