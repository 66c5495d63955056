/*
 * Stand-in for Minecraft's EntityHitResult (net.minecraft.class_3966), not the real game.
 */
package net.minecraft;

/**
 * Where a use hit an entity.
 */
public class class_3966 {
}
