/*
 * Stand-in for Minecraft's PlayerEntity (net.minecraft.class_1657), not the real game: a profile
 * and the sneaking flag.
 */
package net.minecraft;

import com.mojang.authlib.GameProfile;

/**
 * A player.
 */
public class class_1657 extends class_1309 {
    private final GameProfile profile;
    private boolean sneaking;

    public class_1657(class_1937 world, GameProfile profile) {
        super(class_1299.field_6097, world);
        this.profile = profile;
        this.uuid = profile.id();
    }

    public GameProfile getProfile() {
        return profile;
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(profile.name());
    }

    @Override
    public boolean method_5715() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }
}
