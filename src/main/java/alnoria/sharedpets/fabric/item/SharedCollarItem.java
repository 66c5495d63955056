/*
 * Defines the shared collar item, passing its settings straight to the base item class.
 */
package alnoria.sharedpets.fabric.item;

import net.minecraft.class_1792;

/**
 * 共有の首輪アイテム
 */
public class SharedCollarItem extends class_1792 {
    public SharedCollarItem(class_1792.class_1793 settings) {
        super(settings);
    }
}
