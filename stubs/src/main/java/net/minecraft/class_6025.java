/*
 * Stand-in for Minecraft's Tameable (net.minecraft.class_6025), not the real game: the owner
 * lookup, which gives the online player with the owner UUID.
 */
package net.minecraft;

import java.util.UUID;

/**
 * Something that can have an owner.
 */
public interface class_6025 {

    /** The owner's UUID, or null. */
    UUID method_6139();

    /** The world the tameable is in. */
    class_1937 method_73183();

    /** The owner while online on this server, or null. */
    default class_1309 method_35057() {
        UUID owner = method_6139();
        class_1937 world = method_73183();
        if (owner == null || world.method_8608()) {
            return null;
        }
        return world.method_8503().method_3760().method_14602(owner);
    }
}
