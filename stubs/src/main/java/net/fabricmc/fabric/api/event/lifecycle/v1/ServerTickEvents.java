/*
 * Stand-in for Fabric API's ServerTickEvents, not the real library.
 */
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

/**
 * Server tick events.
 */
public final class ServerTickEvents {
    public static final Event<EndTick> END_SERVER_TICK = Event.create(listeners -> server -> {
        for (EndTick listener : listeners) {
            listener.onEndTick(server);
        }
    });

    private ServerTickEvents() {
    }

    /**
     * Called at the end of each server tick.
     */
    public interface EndTick {
        void onEndTick(MinecraftServer server);
    }
}
