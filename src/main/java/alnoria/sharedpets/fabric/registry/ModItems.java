package alnoria.sharedpets.fabric.registry;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import alnoria.sharedpets.fabric.SharedPetsFabric;
import alnoria.sharedpets.fabric.item.SharedCollarItem;

/**
 * Fabric mod items registration.
 * <p>
 * Registers the Shared Collar and adds it to a creative tab.
 */
public class ModItems {
    /**
     * Stays null until register() runs, so nothing may read it before then.
     */
    public static class_1792 SHARED_COLLAR;

    /**
     * Register a mod item with the sharedpets namespace.
     *
     * @param name Item name
     * @param item Item instance
     * @return Registered item
     */
    private static class_1792 register(String name, class_1792 item) {
        class_2960 id = class_2960.method_60655("sharedpets", name);
        return class_2378.method_10230(class_7923.field_41178, id, item);
    }

    /**
     * Register all mod items.
     */
    public static void register() {
        SharedPetsFabric.LOGGER.info("Registering items for Shared Pets");

        // Create Shared Collar item with registry key
        class_2960 sharedCollarId = class_2960.method_60655("sharedpets", "shared_collar");
        // The key is built from the same id passed to the registry below, so the two must stay
        // equal or the settings and the registry entry will name different items.
        class_5321<class_1792> sharedCollarKey = class_5321.method_29179(class_7924.field_41197, sharedCollarId);
        class_1792.class_1793 properties = new class_1792.class_1793()
                .method_63686(sharedCollarKey)
                .method_7889(1);

        // Assigned before the creative tab listener is added, so the listener always sees the
        // registered item.
        SHARED_COLLAR = class_2378.method_10230(
                class_7923.field_41178,
                sharedCollarId,
                new SharedCollarItem(properties)
        );

        // Add to creative tab
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060)
                .register(content -> {
                    // Reads the static field when the event fires, not when the listener is
                    // registered.
                    content.method_45421(SHARED_COLLAR);
                });
    }
}
