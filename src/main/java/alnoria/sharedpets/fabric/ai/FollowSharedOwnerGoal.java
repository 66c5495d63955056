/*
 * Movement goal that keeps a tamed pet near a player chosen by its cached FollowMode. The modes
 * pick the owner; a chosen co-owner, falling back to the owner; or the last interactor, falling
 * back to the nearest online owner or co-owner. The start check requires that player to be at
 * least startDistance away. The continue check re-resolves the player every tick, switching
 * mid-follow. Every 10 ticks the running goal paths toward the player, or teleports beyond 12
 * blocks. Water path cost is zeroed while running.
 */
package alnoria.sharedpets.fabric.ai;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.class_1309;
import net.minecraft.class_1321;
import net.minecraft.class_1352;
import net.minecraft.class_1408;
import net.minecraft.class_7;

import alnoria.sharedpets.common.data.FollowMode;
import alnoria.sharedpets.common.data.PetOwnershipData;
import alnoria.sharedpets.common.manager.PetOwnershipManager;

public class FollowSharedOwnerGoal extends class_1352 {
    private final class_1321 tamable;
    private class_1309 owner;
    private final double speedModifier;
    private final class_1408 navigation;
    private int timeToRecalcPath;
    /**
     * Both distances are in blocks and are squared before being compared with squared distances.
     */
    private final float stopDistance;
    private final float startDistance;
    /**
     * Water path penalty saved on start and restored on stop.
     */
    private float oldWaterCost;
    
    public FollowSharedOwnerGoal(class_1321 tamable, double speedModifier, float startDistance, float stopDistance) {
        this.tamable = tamable;
        this.speedModifier = speedModifier;
        this.navigation = tamable.method_5942();
        this.startDistance = startDistance;
        this.stopDistance = stopDistance;
        // Claims two control flags so goals needing the same flags are not run at the same time.
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
    }

    @Override
    public boolean method_6264() {
        if (!this.tamable.method_6181()) {
            return false;
        }
        if (this.tamable.method_24345()) {
            return false;
        }
        
        class_1309 target = getFollowTarget();
        if (target == null) {
            return false;
        }
        // Squared comparison: with startDistance 10, a player 8 blocks away gives 64 < 100, so the
        // goal does not start.
        if (this.tamable.method_5858(target) < this.startDistance * this.startDistance) {
            return false;
        }
        
        this.owner = target;
        return true;
    }
    
    @Override
    public boolean method_6266() {
        if (this.navigation.method_6357()) {
            return false;
        }
        if (this.tamable.method_24345()) {
            return false;
        }
        
        class_1309 currentTarget = getFollowTarget();
        // A null lookup keeps the previous player, so an ongoing follow continues toward them if
        // they briefly cannot be resolved.
        if (currentTarget != null && !currentTarget.equals(this.owner)) {
            this.owner = currentTarget;
        }
        
        return this.owner != null && this.tamable.method_5858(this.owner) > this.stopDistance * this.stopDistance;
    }
    
    @Override
    public void method_6269() {
        this.timeToRecalcPath = 0;
        this.oldWaterCost = this.tamable.method_5944(class_7.field_18);
        // Zeroing the cost lets paths cross water; method_6270 puts the saved value back.
        this.tamable.method_5941(class_7.field_18, 0.0F);
    }
    
    @Override
    public void method_6270() {
        this.owner = null;
        this.navigation.method_6340();
        this.tamable.method_5941(class_7.field_18, this.oldWaterCost);
    }
    
    @Override
    public void method_6268() {
        this.tamable.method_5988().method_6226(this.owner, 10.0F, this.tamable.method_5978());
        // The counter is reset to 0 on start, so the first tick recalculates; after that it
        // recalculates every 10 ticks.
        if (--this.timeToRecalcPath <= 0) {
            this.timeToRecalcPath = 10;
            if (!this.tamable.method_60953() && !this.tamable.method_5765()) {
                // 144 is 12 squared, so a player 12 or more blocks away is teleported to instead
                // of pathed toward.
                if (this.tamable.method_5858(this.owner) >= 144.0) {
                    this.teleportToOwner();
                } else {
                    this.navigation.method_6335(this.owner, this.speedModifier);
                }
            }
        }
    }
    
    private class_1309 getFollowTarget() {
        PetOwnershipData data = PetOwnershipManager.getInstance().getCached(this.tamable.method_5667());
        // No record or no recorded owner means plain vanilla following; unhandled modes also use
        // the vanilla owner.
        if (data == null || data.getOwnerUuid() == null) {
            return this.tamable.method_35057();
        }
        FollowMode mode = data.getFollowMode();
        class_1309 target = null;
        switch (mode) {
            case OWNER:
                target = getPlayerByUUID(data.getOwnerUuid());
                break;
            case COOWNER:
                // A chosen co-owner who is offline or unset falls back to the owner.
                java.util.UUID targetUuid = data.getFollowTargetUuid();
                if (targetUuid != null) {
                    target = getPlayerByUUID(targetUuid);
                }
                if (target == null) {
                    target = getPlayerByUUID(data.getOwnerUuid());
                }
                break;
            case AUTO:
                // The last interactor is preferred however far away; the nearest search runs only
                // when they are not online.
                java.util.UUID lastInteractor = PetOwnershipManager.getInstance().getLastInteractor(this.tamable.method_5667());
                if (lastInteractor != null) {
                    target = getPlayerByUUID(lastInteractor);
                }
                if (target == null) {
                    target = findNearestOwnerOrCoOwner(data);
                }
                break;
            default:
                target = this.tamable.method_35057();
                break;
        }
        return target;
    }
    
    private class_1309 findNearestOwnerOrCoOwner(PetOwnershipData data) {
        class_1309 nearest = null;
        // Strict less-than keeps the earlier candidate on a tie, and the owner is checked first,
        // so the owner wins a tie with a co-owner.
        double nearestDistance = Double.MAX_VALUE;
        
        class_1309 owner = getPlayerByUUID(data.getOwnerUuid());
        if (owner != null) {
            double distance = this.tamable.method_5858(owner);
            if (distance < nearestDistance) {
                nearest = owner;
                nearestDistance = distance;
            }
        }
        
        for (java.util.UUID coOwnerUuid : data.getCoOwnerUuids()) {
            class_1309 coOwner = getPlayerByUUID(coOwnerUuid);
            if (coOwner != null) {
                double distance = this.tamable.method_5858(coOwner);
                if (distance < nearestDistance) {
                    nearest = coOwner;
                    nearestDistance = distance;
                }
            }
        }
        
        return nearest;
    }
    
    private class_1309 getPlayerByUUID(java.util.UUID uuid) {
        if (uuid == null) return null;
        
        net.minecraft.class_1937 world = this.tamable.method_73183();
        // On the client every lookup is null, so the record-based modes find no player there.
        if (world.method_8608()) return null;
        
        return world.method_8503().method_3760().method_14602(uuid);
    }
    
    private void teleportToOwner() {
        if (this.owner == null) return;
        
        // Moves the pet onto the player's exact coordinates while keeping its own yaw and pitch,
        // then stops navigation to drop the stale path.
        this.tamable.method_5808(this.owner.method_23317(), this.owner.method_23318(), 
            this.owner.method_23321(), this.tamable.method_36454(), this.tamable.method_36455());
        this.navigation.method_6340();
    }
}
