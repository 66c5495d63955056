/*
 * Stand-in for Minecraft's Entity (net.minecraft.class_1297), not the real game: an id, a UUID, a
 * world, a position and a data tracker, with only the members this mod and the stand-in host call.
 */
package net.minecraft;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Root of the stand-in entity hierarchy.
 */
public class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final class_1299<?> type;
    private final int id = NEXT_ID.getAndIncrement();
    protected UUID uuid = UUID.randomUUID();
    protected class_1937 world;
    protected final class_2945 dataTracker = new class_2945();
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;
    private class_2561 customName;

    /**
     * Makes an entity of a type in a world.
     */
    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    /** The entity's UUID. */
    public UUID method_5667() {
        return uuid;
    }

    /** Sets the UUID, as loading a saved entity does. */
    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    /** The entity's network id. */
    public int method_5628() {
        return id;
    }

    /** The world the entity is in. */
    public class_1937 method_73183() {
        return world;
    }

    /** The entity's type. */
    public class_1299<?> method_5864() {
        return type;
    }

    /** The tracked values sent to clients. */
    public class_2945 method_5841() {
        return dataTracker;
    }

    /** The shown name: the custom name, or the type's name. */
    public class_2561 method_5477() {
        return customName != null ? customName : type.method_5897();
    }

    /** The custom name, or null. */
    public class_2561 method_5797() {
        return customName;
    }

    /** Sets the custom name. */
    public void setCustomName(class_2561 name) {
        this.customName = name;
    }

    /** Whether the entity sneaks; only players do. */
    public boolean method_5715() {
        return false;
    }

    /** Whether another entity is on the same team; the stand-in has no teams. */
    public boolean method_5722(class_1297 other) {
        return false;
    }

    /** Squared distance to another entity. */
    public double method_5858(class_1297 other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** Whether the entity rides another; never, here. */
    public boolean method_5765() {
        return false;
    }

    /** Moves the entity and sets its rotation. */
    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    /** Writes the entity's own fields (the type's save data). */
    public void method_5652(class_11372 view) {
    }

    /** Reads the entity's own fields. */
    public void method_5749(class_11368 view) {
    }
}
