/*
 * Stand-in for Fabric API's FabricItemGroupEntries, not the real library.
 */
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1935;

/**
 * A creative tab's entries.
 */
public class FabricItemGroupEntries {
    /** The items added, in order. */
    public final List<class_1935> items = new ArrayList<>();

    /** Adds an item. */
    public void method_45421(class_1935 item) {
        items.add(item);
    }
}
