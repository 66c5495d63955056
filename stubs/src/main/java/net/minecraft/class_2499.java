/*
 * Stand-in for Minecraft's NbtList (net.minecraft.class_2499), not the real game.
 */
package net.minecraft;

import java.util.ArrayList;

/**
 * A list in saved data.
 */
public class class_2499 extends ArrayList<class_2520> implements class_2520 {
}
