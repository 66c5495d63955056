/*
 * Stand-in for Minecraft's ClientPlayerEntity (net.minecraft.class_746), not the real game: the
 * player as its own client sees it.
 */
package net.minecraft;

import com.mojang.authlib.GameProfile;

/**
 * The client's own player.
 */
public class class_746 extends class_1657 {

    public class_746(class_1937 world, GameProfile profile) {
        super(world, profile);
    }
}
