/*
 * Stand-in for Minecraft's ItemGroup (net.minecraft.class_1761), not the real game.
 */
package net.minecraft;

/**
 * A creative tab.
 */
public class class_1761 {
}
