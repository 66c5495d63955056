package alnoria.sharedpets.fabric.mixin;

import java.util.UUID;

import net.minecraft.class_1321;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import alnoria.sharedpets.common.data.PetOwnershipData;
import alnoria.sharedpets.common.manager.PetOwnershipManager;
import alnoria.sharedpets.fabric.api.SitStateControl;

/**
 * Prevent sitting state changes via vanilla while only co-owners are around
 *
 * Strategy:
 * - Block setOrderedToSit when the owner is offline and a co-owner is online
 * - Block setInSittingPose when the owner is offline and a co-owner is online
 */
@Mixin(class_1321.class)
public class TamableAnimalSitMixin {

    /**
     * Only requests to sit are blocked; standing up always passes.
     */
    @Inject(method = "method_24346(Z)V", at = @At("HEAD"), cancellable = true)
    private void onSetOrderedToSit(boolean sitting, CallbackInfo ci) {
        class_1321 animal = (class_1321) (Object) this;

        // Only handle server side
        if (animal.method_73183().method_8608()) {
            return;
        }

        // If we're in the middle of a co-owner sit toggle, allow it through
        if (SitStateControl.isCoOwnerChanging()) {
            // CatInteractionMixin sets this flag around its own toggle so both of its setter calls
            // skip the checks below.
            return;
        }

        // Only block if setting to sitting (sitting = true)
        if (sitting) {
            // Get ownership data
            PetOwnershipData data = PetOwnershipManager.getInstance().getCached(animal.method_5667());
            if (data == null) {
                // Without a cache entry, vanilla behaviour is kept.
                return;
            }

            // If the owner is offline and a co-owner is online, block the vanilla action
            if (!isOwnerOnline(animal, data) && hasOnlineCoOwner(animal, data)) {
                ci.cancel();
            }
        }
    }

    @Inject(method = "method_6179(Z)V", at = @At("HEAD"), cancellable = true)
    private void onSetInSittingPose(boolean sitting, CallbackInfo ci) {
        class_1321 animal = (class_1321) (Object) this;

        // Only handle server side
        if (animal.method_73183().method_8608()) {
            return;
        }

        // If we're in the middle of a co-owner sit toggle, allow it through
        if (SitStateControl.isCoOwnerChanging()) {
            return;
        }

        // Only block if setting to sitting and no owner is online
        if (sitting && !animal.method_24345()) {
            // Get ownership data
            PetOwnershipData data = PetOwnershipManager.getInstance().getCached(animal.method_5667());
            if (data == null) {
                return;
            }

            // Block sitting while the owner is offline and a co-owner is online
            if (!isOwnerOnline(animal, data) && hasOnlineCoOwner(animal, data)) {
                ci.cancel();
            }
        }
    }

    /**
     * Check if the owner named by the ownership data is online. getOwner cannot tell, because
     * TamableAnimalGetOwnerMixin gives an online co-owner when the owner is offline.
     */
    private boolean isOwnerOnline(class_1321 animal, PetOwnershipData data) {
        return animal.method_73183().method_8503().method_3760().method_14602(data.getOwnerUuid()) != null;
    }

    /**
     * Check if any co-owner is online for this animal
     */
    private boolean hasOnlineCoOwner(class_1321 animal, PetOwnershipData data) {
        // An empty list returns false without querying the server's player list.
        if (data.getCoOwnerUuids().isEmpty()) {
            return false;
        }

        for (UUID coOwnerUuid : data.getCoOwnerUuids()) {
            // A co-owner counts as online when the server's player list resolves their UUID. The
            // first match ends the scan.
            class_3222 player = animal.method_73183().method_8503().method_3760().method_14602(coOwnerUuid);
            if (player != null) {
                return true; // Found at least one online co-owner
            }
        }

        return false;
    }
}
