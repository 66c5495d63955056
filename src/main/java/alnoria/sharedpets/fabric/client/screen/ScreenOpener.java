/*
 * Implements IScreenOpener for the client: each method loads the entity class named by a string
 * with Class.forName, builds the owner or co-owner management screen from the pet UUID, the
 * ownership data and that class, and passes it to method_1507 on the client held since
 * construction. When the class name cannot be loaded, the error is logged and no screen is opened.
 */
package alnoria.sharedpets.fabric.client.screen;

import java.util.UUID;

import net.minecraft.class_310;

import alnoria.sharedpets.common.client.IScreenOpener;
import alnoria.sharedpets.common.data.PetOwnershipData;
import alnoria.sharedpets.fabric.SharedPetsFabric;

/**
 * Fabric client screen opener.
 * Opens GUIs based on permission levels.
 */
public class ScreenOpener implements IScreenOpener {
    private final class_310 client;

    public ScreenOpener(class_310 client) {
        this.client = client;
    }

    @Override
    public void openOwnerScreen(UUID entityUuid, PetOwnershipData data, String entityClassName) {
        try {
            // Load entity class dynamically
            Class<?> entityClass = Class.forName(entityClassName);
            OwnerPetManagementScreen screen = new OwnerPetManagementScreen(entityUuid, data, entityClass);
            client.method_1507(screen);
            SharedPetsFabric.LOGGER.debug("Opened owner GUI for entity {}", entityUuid);
        } catch (ClassNotFoundException e) {
            SharedPetsFabric.LOGGER.error("Failed to load entity class: {}", entityClassName, e);
        }
    }

    @Override
    public void openCoOwnerScreen(UUID entityUuid, PetOwnershipData data, String entityClassName) {
        try {
            // Load entity class dynamically
            Class<?> entityClass = Class.forName(entityClassName);
            CoOwnerPetManagementScreen screen = new CoOwnerPetManagementScreen(entityUuid, data, entityClass);
            client.method_1507(screen);
            SharedPetsFabric.LOGGER.debug("Opened co-owner GUI for entity {}", entityUuid);
        } catch (ClassNotFoundException e) {
            SharedPetsFabric.LOGGER.error("Failed to load entity class: {}", entityClassName, e);
        }
    }
}
