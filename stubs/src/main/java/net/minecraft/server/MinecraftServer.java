/*
 * Stand-in for Minecraft's MinecraftServer, not the real game: a world, the player list, the
 * command dispatcher, a tick count and the tick itself (mob AI, then the end-tick event).
 */
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_2168;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The game's server.
 */
public class MinecraftServer {
    private final class_3218 world = new class_3218(this);
    private final PlayerManager playerManager = new PlayerManager();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private int ticks;

    /** Starts a server; mods register their commands now. */
    public MinecraftServer() {
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
    }

    public class_3218 world() {
        return world;
    }

    public CommandDispatcher<class_2168> dispatcher() {
        return dispatcher;
    }

    /** Ticks run so far. */
    public int method_3780() {
        return ticks;
    }

    /** The player list. */
    public PlayerManager method_3760() {
        return playerManager;
    }

    /** Runs a task on the server; the stand-in has one thread, so at once. */
    public void execute(Runnable task) {
        task.run();
    }

    /** One tick: every mob's AI, then the end-of-tick event. */
    public void tick() {
        ticks++;
        for (class_1297 entity : world.entities()) {
            if (entity instanceof class_1308 mob) {
                mob.tickAi();
            }
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /**
     * Stand-in for PlayerManager (net.minecraft.class_3324): online players by UUID.
     */
    public static class PlayerManager {
        private final Map<UUID, class_3222> players = new LinkedHashMap<>();

        /** The online player with a UUID, or null. */
        public class_3222 method_14602(UUID uuid) {
            return players.get(uuid);
        }

        /** The online players, in join order. */
        public Collection<class_3222> players() {
            return players.values();
        }

        public void add(class_3222 player) {
            players.put(player.method_5667(), player);
        }

        public void remove(class_3222 player) {
            players.remove(player.method_5667());
        }
    }
}
