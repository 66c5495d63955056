package alnoria.sharedpets.fabric.storage;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_2487;
import net.minecraft.class_2495;
import net.minecraft.class_2499;
import net.minecraft.class_2520;

import alnoria.sharedpets.common.data.FollowMode;
import alnoria.sharedpets.common.data.IPetDataStorage;
import alnoria.sharedpets.common.data.PetOwnershipData;

/**
 * Fabric implementation of pet data storage.
 * <p>
 * Handles NBT (CompoundTag) serialization for Fabric.
 * </p>
 */
public class FabricPetDataStorage implements IPetDataStorage<class_2487> {

    /**
     * One shared instance. The class holds no per-call state, so callers can share it.
     */
    private static final FabricPetDataStorage INSTANCE = new FabricPetDataStorage();

    // NBT keys
    private static final String KEY_OWNER = "Owner";
    /**
     * Used only by the tag-based path. The view-based path stores co-owners as "CoOwnerCount" plus
     * "CoOwner_<i>" keys instead, so data written by one path cannot be read by the other.
     */
    private static final String KEY_CO_OWNERS = "CoOwners";
    private static final String KEY_FOLLOW_MODE = "FollowMode";
    private static final String KEY_FOLLOW_TARGET = "FollowTarget";

    private FabricPetDataStorage() {}

    public static FabricPetDataStorage getInstance() {
        return INSTANCE;
    }

    /**
     * Create an NBT array containing UUID data as 4 ints.
     */
    private static class_2495 createUuidNbt(java.util.UUID uuid) {
        // The four ints are high and low halves of each 64-bit part, most significant first.
        // readUuidFromNbt and intArrayToUuid expect this same order.
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        return new class_2495(new int[]{
                (int) (most >> 32),
                (int) most,
                (int) (least >> 32),
                (int) least
        });
    }

    /**
     * Read UUID from NBT array.
     */
    private static java.util.UUID readUuidFromNbt(class_2520 element) {
        // Gives null for any element that is not an int array of exactly four entries. Callers
        // skip the value rather than fail.
        if (element instanceof class_2495 intArray) {
            int[] ints = intArray.method_10588();
            if (ints.length == 4) {
                // The mask stops sign extension of the low half. For most = 0x1FFFFFFFF the ints
                // are {1, -1}, and (1L << 32) | (-1 & 0xFFFFFFFFL) gives 0x1FFFFFFFF back. Without
                // the mask the result would be -1.
                long most = ((long) ints[0] << 32) | (ints[1] & 0xFFFFFFFFL);
                long least = ((long) ints[2] << 32) | (ints[3] & 0xFFFFFFFFL);
                return new java.util.UUID(most, least);
            }
        }
        return null;
    }

    @Override
    public class_2487 serialize(PetOwnershipData data) {
        class_2487 nbt = new class_2487();

        // Owner UUID
        if (data.getOwnerUuid() != null) {
            nbt.method_10566(KEY_OWNER, createUuidNbt(data.getOwnerUuid()));
        }

        // Co-owner UUIDs
        class_2499 coOwnersList = new class_2499();
        // Each co-owner is wrapped in its own compound under "UUID". deserialize only accepts
        // entries in that shape.
        for (java.util.UUID coOwner : data.getCoOwnerUuids()) {
            class_2487 coOwnerTag = new class_2487();
            coOwnerTag.method_10566("UUID", createUuidNbt(coOwner));
            coOwnersList.add(coOwnerTag);
        }
        // Always written, even when empty, so a present key does not mean there are co-owners.
        nbt.method_10566(KEY_CO_OWNERS, coOwnersList);

        // Follow mode
        nbt.method_10569(KEY_FOLLOW_MODE, data.getFollowMode().ordinal());

        // Follow target UUID
        if (data.getFollowTargetUuid() != null) {
            nbt.method_10566(KEY_FOLLOW_TARGET, createUuidNbt(data.getFollowTargetUuid()));
        }

        return nbt;
    }

    @Override
    public PetOwnershipData deserialize(class_2487 nbt) {
        // Fields that are absent or malformed keep whatever defaults PetOwnershipData starts with.
        PetOwnershipData data = new PetOwnershipData();

        // Owner UUID
        if (nbt.method_10545(KEY_OWNER)) {
            java.util.UUID ownerUuid = readUuidFromNbt(nbt.method_10580(KEY_OWNER));
            if (ownerUuid != null) {
                data.setOwnerUuid(ownerUuid);
            }
        }

        // Co-owner UUIDs
        if (nbt.method_10545(KEY_CO_OWNERS)) {
            class_2520 listElement = nbt.method_10580(KEY_CO_OWNERS);
            if (listElement instanceof class_2499 coOwnersList) {
                for (int i = 0; i < coOwnersList.size(); i++) {
                    class_2520 element = coOwnersList.get(i);
                    if (element instanceof class_2487 coOwnerTag) {
                        if (coOwnerTag.method_10545("UUID")) {
                            java.util.UUID coOwnerUuid = readUuidFromNbt(coOwnerTag.method_10580("UUID"));
                            if (coOwnerUuid != null) {
                                data.addCoOwner(coOwnerUuid);
                            }
                        }
                    }
                }
            }
        }

        // Follow mode
        if (nbt.method_10545(KEY_FOLLOW_MODE)) {
            nbt.method_10550(KEY_FOLLOW_MODE).ifPresent(ordinal -> {
                data.setFollowMode(FollowMode.fromOrdinal(ordinal));
            });
        }

        // Follow target UUID
        if (nbt.method_10545(KEY_FOLLOW_TARGET)) {
            java.util.UUID followUuid = readUuidFromNbt(nbt.method_10580(KEY_FOLLOW_TARGET));
            if (followUuid != null) {
                data.setFollowTargetUuid(followUuid);
            }
        }

        return data;
    }

    @Override
    public boolean hasOwnershipData(class_2487 nbt) {
        // Looks for the wrapper key, so it expects the entity's own tag, not a tag returned by
        // serialize.
        return nbt != null && nbt.method_10545("sharedpets:ownership_data");
    }

    /**
     * Save pet data to an entity's NBT (CompoundTag method).
     *
     * @param entityNbt The entity's NBT to save into
     * @param data The ownership data to save
     */
    public void saveToEntity(class_2487 entityNbt, PetOwnershipData data) {
        class_2487 ownershipTag = serialize(data);
        entityNbt.method_10566("sharedpets:ownership_data", ownershipTag);
    }

    /**
     * Load pet data from an entity's NBT (CompoundTag method).
     *
     * @param entityNbt The entity's NBT
     * @return The loaded ownership data, or empty data if none found
     */
    public PetOwnershipData loadFromEntity(class_2487 entityNbt) {
        // Missing or wrongly typed data gives fresh empty data, never null.
        if (hasOwnershipData(entityNbt)) {
            class_2520 element = entityNbt.method_10580("sharedpets:ownership_data");
            if (element instanceof class_2487 ownershipTag) {
                return deserialize(ownershipTag);
            }
        }
        return new PetOwnershipData();
    }

    // ==================== ValueInput/ValueOutput Methods ====================

    /**
     * Save pet data to an entity using ValueOutput.
     *
     * @param view The ValueOutput view to save into
     * @param data The ownership data to save
     */
    public void saveToEntity(class_11372 view, PetOwnershipData data) {
        class_11372 ownershipView = view.method_71461("sharedpets:ownership_data");

        // Owner UUID
        if (data.getOwnerUuid() != null) {
            ownershipView.method_71473(KEY_OWNER, uuidToIntArray(data.getOwnerUuid()));
        }

        // Co-owner UUIDs
        java.util.List<UUID> coOwners = data.getCoOwnerUuids();
        // The count is written before the indexed entries because loading iterates by this count.
        // An entry past the count is never read.
        ownershipView.method_71465("CoOwnerCount", coOwners.size());
        for (int i = 0; i < coOwners.size(); i++) {
            ownershipView.method_71473("CoOwner_" + i, uuidToIntArray(coOwners.get(i)));
        }

        // Follow mode
        ownershipView.method_71465(KEY_FOLLOW_MODE, data.getFollowMode().ordinal());

        // Follow target UUID
        if (data.getFollowTargetUuid() != null) {
            ownershipView.method_71473(KEY_FOLLOW_TARGET, uuidToIntArray(data.getFollowTargetUuid()));
        }
    }

    /**
     * Load pet data from an entity using ValueInput.
     *
     * @param view The ValueInput view to load from
     * @return The loaded ownership data
     */
    public PetOwnershipData loadFromEntity(class_11368 view) {
        PetOwnershipData data = new PetOwnershipData();

        class_11368 ownershipView = view.method_71434("sharedpets:ownership_data");

        // Owner UUID - use method_71442 which returns Optional
        ownershipView.method_71442(KEY_OWNER).ifPresent(arr -> {
            UUID uuid = intArrayToUuid(arr);
            if (uuid != null) {
                data.setOwnerUuid(uuid);
            }
        });

        // Co-owner UUIDs - we need to know the count first
        int coOwnerCount = ownershipView.method_71424("CoOwnerCount", 0);
        for (int i = 0; i < coOwnerCount; i++) {
            ownershipView.method_71442("CoOwner_" + i).ifPresent(arr -> {
                UUID uuid = intArrayToUuid(arr);
                if (uuid != null) {
                    data.addCoOwner(uuid);
                }
            });
        }

        // Follow mode - use method_71424(key, defaultValue) which returns int directly
        data.setFollowMode(FollowMode.fromOrdinal(ownershipView.method_71424(KEY_FOLLOW_MODE, 0)));

        // Follow target UUID
        ownershipView.method_71442(KEY_FOLLOW_TARGET).ifPresent(arr -> {
            UUID uuid = intArrayToUuid(arr);
            if (uuid != null) {
                data.setFollowTargetUuid(uuid);
            }
        });

        return data;
    }

    /**
     * Check if ValueInput has ownership data.
     *
     * @param view The ValueInput view to check
     * @return true if ownership data exists
     */
    public boolean hasOwnershipData(class_11368 view) {
        return view != null && view.method_71420("sharedpets:ownership_data").isPresent();
    }

    /**
     * Convert UUID to int array for ValueOutput storage.
     */
    private static int[] uuidToIntArray(UUID uuid) {
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        return new int[]{
            (int) (most >> 32),
            (int) most,
            (int) (least >> 32),
            (int) least
        };
    }

    /**
     * Convert int array from ValueInput to UUID.
     */
    private static UUID intArrayToUuid(int[] ints) {
        // Any length other than four gives null, and callers then leave the field unset.
        if (ints.length == 4) {
            long most = ((long) ints[0] << 32) | (ints[1] & 0xFFFFFFFFL);
            long least = ((long) ints[2] << 32) | (ints[3] & 0xFFFFFFFFL);
            return new UUID(most, least);
        }
        return null;
    }
}
