/*
 * Stand-in for Minecraft's Identifier (net.minecraft.class_2960), not the real game: a namespace
 * and a path. Each namespace seen is remembered so its language file can be read.
 */
package net.minecraft;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A namespaced id.
 */
public record class_2960(String namespace, String path) {
    static final Set<String> NAMESPACES = ConcurrentHashMap.newKeySet();

    /** Makes an id. */
    public static class_2960 method_60655(String namespace, String path) {
        NAMESPACES.add(namespace);
        return new class_2960(namespace, path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
