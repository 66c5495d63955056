/*
 * Stand-in for Minecraft's EntityTrackerUpdateS2CPacket (net.minecraft.class_2739), not the real
 * game: an entity id with its tracked values.
 */
package net.minecraft;

import java.util.List;

/**
 * An update of an entity's tracked values.
 */
public record class_2739(int entityId, List<class_2945.class_7834<?>> trackedValues) {
}
