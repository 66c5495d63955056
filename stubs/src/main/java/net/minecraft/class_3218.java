/*
 * Stand-in for Minecraft's ServerWorld (net.minecraft.class_3218), not the real game: keeps its
 * entities by UUID and sends entity updates to the players in it.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/**
 * The server's world.
 */
public class class_3218 extends class_1937 {
    private final Map<UUID, class_1297> entities = new LinkedHashMap<>();
    private final class_3215 chunkManager = new class_3215();

    public class_3218(MinecraftServer server) {
        super(server);
    }

    /** The entity with a UUID, or null. */
    public class_1297 method_66347(UUID uuid) {
        return entities.get(uuid);
    }

    /** Adds an entity. */
    public void addEntity(class_1297 entity) {
        entities.put(entity.method_5667(), entity);
    }

    /** Removes an entity. */
    public void removeEntity(class_1297 entity) {
        entities.remove(entity.method_5667());
    }

    /** A copy of the entities, in the order they were added. */
    public List<class_1297> entities() {
        return new ArrayList<>(entities.values());
    }

    public class_3215 method_14178() {
        return chunkManager;
    }

    /**
     * Stand-in for ServerChunkManager (net.minecraft.class_3215): sends entity updates to every
     * player in the world, all of whom track every entity here.
     */
    public class class_3215 {
        /** Sends an entity update to the players tracking the entity. */
        public void method_18751(class_1297 entity, class_2739 packet) {
            for (class_1297 each : entities.values()) {
                if (each instanceof class_3222 player) {
                    player.client.entityUpdates.add(packet);
                }
            }
        }
    }
}
