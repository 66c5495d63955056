/*
 * Stand-in for Fabric API's CommandRegistrationCallback, not the real library: fired when a server
 * makes its command dispatcher.
 */
package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2168;

/**
 * Registers commands.
 */
public interface CommandRegistrationCallback {
    Event<CommandRegistrationCallback> EVENT = Event.create(listeners -> (dispatcher, registryAccess, environment) -> {
        for (CommandRegistrationCallback listener : listeners) {
            listener.register(dispatcher, registryAccess, environment);
        }
    });

    /** Registers commands; the stand-in passes no registry access or environment. */
    void register(CommandDispatcher<class_2168> dispatcher, Object registryAccess, Object environment);
}
