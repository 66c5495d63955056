/*
 * Target-selection goal that sets a tamed pet on whatever its owner or a co-owner last attacked.
 * The start check reads the pet's PetOwnershipManager record; without one it uses the vanilla
 * owner. With one, it checks the owner, then each co-owner, looking each up among online server
 * players. The first qualifying target is saved with its attack timestamp and becomes the pet's
 * target when the goal starts.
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

public class AttackSharedOwnerTargetGoal extends class_1405 {
    private final class_1321 tamable;
    private class_1309 ownerLastHurt;
    /**
     * Attack timestamp already acted on. A player whose timestamp still equals it does not
     * retrigger the goal for the same attack.
     */
    private int timestamp;
    
    public AttackSharedOwnerTargetGoal(class_1321 tamable) {
        super(tamable, false);
        this.tamable = tamable;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18408));
    }

    @Override
    public boolean method_6264() {
        if (tamable.method_6181() && !tamable.method_24345()) {
            PetOwnershipData data = PetOwnershipManager.getInstance().getCached(tamable.method_5667());
            if (data == null) {
                class_1309 owner = tamable.method_35057();
                if (owner == null) {
                    return false;
                }
                return checkIfAttacked(owner);
            }
            return checkOwnerOrCoOwnerAttacked(data);
        }
        return false;
    }
    
    private boolean checkOwnerOrCoOwnerAttacked(PetOwnershipData data) {
        class_1309 owner = getEntityByUUID(data.getOwnerUuid());
        if (owner != null && checkIfAttacked(owner)) {
            return true;
        }
        // Co-owners are tried in getCoOwnerUuids order; the first qualifying one wins.
        for (UUID coOwnerUuid : data.getCoOwnerUuids()) {
            class_1309 coOwner = getEntityByUUID(coOwnerUuid);
            if (coOwner != null && checkIfAttacked(coOwner)) {
                return true;
            }
        }
        return false;
    }
    
    private boolean checkIfAttacked(class_1309 entity) {
        class_1309 target = entity.method_6052();
        int attackTimestamp = entity.method_6117();
        // Rejects a repeat of the stored attack, a target failing the attack predicate, one
        // refused by the pet's method_5722 check, or one that is itself the owner or a co-owner.
        // An owner hitting a co-owner therefore never turns the pet on either of them.
        if (attackTimestamp != this.timestamp && this.method_6328(target, class_4051.field_18092) &&
            !tamable.method_5722(target) && !isOwnerOrCoOwner(target)) {
            this.ownerLastHurt = target;
            this.timestamp = attackTimestamp;
            return true;
        }
        return false;
    }
    
    private boolean isOwnerOrCoOwner(class_1309 entity) {
        if (entity == null) return false;
        PetOwnershipData data = PetOwnershipManager.getInstance().getCached(tamable.method_5667());
        if (data == null) return false;
        java.util.UUID entityUuid = entity.method_5667();
        return data.isOwner(entityUuid) || data.isCoOwner(entityUuid);
    }

    @Override
    public void method_6269() {
        this.field_6660.method_5980(this.ownerLastHurt);
        super.method_6269();
    }
    
    private class_1309 getEntityByUUID(UUID uuid) {
        // Returns null on the client (method_8608), because players are looked up through the
        // server's player list; offline UUIDs also give null.
        if (uuid == null || this.field_6660.method_73183().method_8608()) {
            return null;
        }
        return this.field_6660.method_73183().method_8503().method_3760().method_14602(uuid);
    }
}
