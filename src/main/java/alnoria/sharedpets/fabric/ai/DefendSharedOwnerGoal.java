/*
 * Target-selection goal that turns a tamed pet on whoever last hurt its owner or a co-owner. The
 * start check resolves the guarded players from the pet's PetOwnershipManager record: the owner,
 * then each online co-owner. It falls back to the vanilla owner when no record exists. The first
 * qualifying attacker is stored with its hurt timestamp and becomes the pet's target when the goal
 * starts.
 */
package alnoria.sharedpets.fabric.ai;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.class_1309;
import net.minecraft.class_1321;
import net.minecraft.class_1352;
import net.minecraft.class_1405;
import net.minecraft.class_4051;

import alnoria.sharedpets.common.data.PetOwnershipData;
import alnoria.sharedpets.common.manager.PetOwnershipManager;

/**
 * Defend shared owner goal for Fabric
 * Tamed animal defends the owner, co-owners when hurt
 */
public class DefendSharedOwnerGoal extends class_1405 {
    private final class_1321 tamable;
    private class_1309 ownerLastHurtBy;
    /**
     * Hurt timestamp already answered. If the guarded player's timestamp is still the stored
     * value, for example both 1200, the same hit does not trigger the goal again.
     */
    private int timestamp;
    
    /**
     * Constructor
     * @param tamable the tamed animal
     */
    public DefendSharedOwnerGoal(class_1321 tamable) {
        super(tamable, false);
        
        this.tamable = tamable;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18408));
    }
    
    @Override
    public boolean method_6264() {
        if (this.tamable.method_6181()) {
            if (this.tamable.method_24345()) {
                return false;
            } else {
                // A cached record replaces vanilla ownership entirely; the vanilla owner is
                // consulted only when no record exists.
                PetOwnershipData data = PetOwnershipManager.getInstance().getCached(this.tamable.method_5667());
                if (data == null) {
                    class_1309 owner = this.tamable.method_35057();
                    if (owner == null) {
                        return false;
                    } else {
                        return checkIfHurt(owner);
                    }
                }
                return checkOwnerOrCoOwnerHurt(data);
            }
        } else {
            return false;
        }
    }
    
    private boolean checkOwnerOrCoOwnerHurt(PetOwnershipData data) {
        class_1309 owner = getEntityByUUID(data.getOwnerUuid());
        if (owner != null && checkIfHurt(owner)) {
            return true;
        }
        for (UUID coOwnerUuid : data.getCoOwnerUuids()) {
            class_1309 coOwner = getEntityByUUID(coOwnerUuid);
            if (coOwner != null && checkIfHurt(coOwner)) {
                return true;
            }
        }
        return false;
    }
    
    private boolean checkIfHurt(class_1309 entity) {
        class_1309 attacker = entity.method_6065();
        int attackTimestamp = entity.method_6083();
        // Attackers who are this pet's owner or co-owners are skipped, so co-owners hurting each
        // other never pull the pet against one of them.
        if (attackTimestamp != this.timestamp && this.method_6328(attacker, class_4051.field_18092) &&
            !this.tamable.method_5722(attacker) && !isOwnerOrCoOwner(attacker)) {
            this.ownerLastHurtBy = attacker;
            this.timestamp = attackTimestamp;
            return true;
        }
        return false;
    }
    
    private boolean isOwnerOrCoOwner(class_1309 entity) {
        if (entity == null) return false;
        PetOwnershipData data = PetOwnershipManager.getInstance().getCached(this.tamable.method_5667());
        if (data == null) return false;
        java.util.UUID entityUuid = entity.method_5667();
        return data.isOwner(entityUuid) || data.isCoOwner(entityUuid);
    }
    
    @Override
    public void method_6269() {
        // Targets the attacker saved by the most recent successful start check; the field is not
        // cleared afterwards.
        this.field_6660.method_5980(this.ownerLastHurtBy);
        super.method_6269();
    }
    
    private class_1309 getEntityByUUID(UUID uuid) {
        // Lookup needs the server's player list, so on the client and for offline UUIDs the result
        // is null.
        if (uuid == null || this.field_6660.method_73183().method_8608()) {
            return null;
        }
        return this.field_6660.method_73183().method_8503().method_3760().method_14602(uuid);
    }
}
