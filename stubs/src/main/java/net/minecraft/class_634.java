/*
 * Stand-in for Minecraft's ClientPlayNetworkHandler (net.minecraft.class_634), not the real game:
 * a client's connection, knowing its player on the server and the online player list.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

/**
 * The client's end of the connection.
 */
public class class_634 {
    /** This client's player as the server sees it. */
    public final class_3222 serverPlayer;

    public class_634(class_3222 serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    /** Every online player. */
    public Collection<class_640> method_2880() {
        List<class_640> entries = new ArrayList<>();
        for (class_3222 player : serverPlayer.method_51469().method_8503().method_3760().players()) {
            entries.add(new class_640(player.getProfile()));
        }
        return entries;
    }

    /** The online player with a UUID, or null. */
    public class_640 method_2871(UUID uuid) {
        class_3222 player = serverPlayer.method_51469().method_8503().method_3760().method_14602(uuid);
        return player == null ? null : new class_640(player.getProfile());
    }
}
