/*
 * Stand-in for Minecraft's World (net.minecraft.class_1937), not the real game: tells the client
 * side from the server side and gives the server.
 */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/**
 * A world; with no server it is a client's world.
 */
public class class_1937 {
    private final MinecraftServer server;

    public class_1937(MinecraftServer server) {
        this.server = server;
    }

    /** Whether this is a client's world. */
    public boolean method_8608() {
        return server == null;
    }

    /** The server, or null on a client. */
    public MinecraftServer method_8503() {
        return server;
    }
}
