/*
 * Stand-in for Minecraft's ServerPlayerEntity (net.minecraft.class_3222), not the real game: a
 * player on the server whose messages go to its own client's chat.
 */
package net.minecraft;

import com.mojang.authlib.GameProfile;

/**
 * A player as the server sees it.
 */
public class class_3222 extends class_1657 {
    /** The client this player plays on. */
    public final class_310 client;

    public class_3222(class_3218 world, GameProfile profile, class_310 client) {
        super(world, profile);
        this.client = client;
    }

    /** The server world the player is in. */
    public class_3218 method_51469() {
        return (class_3218) world;
    }

    /** Shows a message in the player's chat. */
    public void method_64398(class_2561 message) {
        client.field_1705.method_1743().method_1812(message);
    }
}
