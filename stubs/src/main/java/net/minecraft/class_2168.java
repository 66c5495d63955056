/*
 * Stand-in for Minecraft's ServerCommandSource (net.minecraft.class_2168), not the real game: the
 * player who runs a command and the server.
 */
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.server.MinecraftServer;

/**
 * Who runs a command, and where.
 */
public class class_2168 {
    private final class_3222 player;
    private final MinecraftServer server;

    public class_2168(class_3222 player, MinecraftServer server) {
        this.player = player;
        this.server = server;
    }

    /** The player; a source with none (the console) fails the command. */
    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    public MinecraftServer method_9211() {
        return server;
    }
}
