package alnoria.sharedpets.fabric.mixin;

import net.minecraft.class_1309;
import net.minecraft.class_1321;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import alnoria.sharedpets.common.data.PetOwnershipData;
import alnoria.sharedpets.common.manager.PetOwnershipManager;
import alnoria.sharedpets.fabric.SharedPetsFabric;

/**
 * Override the tamable animal's isOwner() to correctly handle shared ownership and co-owners
 * This mixin intercepts at the tamable animal level (wolf, cat, etc. all inherit this)
 *
 * Strategy:
 * - If data exists with an owner, use our ownership logic
 * - If data exists but no owner is set, let vanilla UUID matching handle it
 * - If no data exists, let vanilla handle it completely
 */
@Mixin(class_1321.class)
public class TamableAnimalOwnershipMixin {

    /**
     * A set return value skips vanilla's own check entirely; returning without one keeps vanilla's
     * answer.
     */
    @Inject(method = "method_6171(Lnet/minecraft/class_1309;)Z", at = @At("HEAD"), cancellable = true)
    private void onIsOwner(class_1309 entity, CallbackInfoReturnable<Boolean> cir) {
        class_1321 animal = (class_1321) (Object) this;

        // Only handle server side
        if (animal.method_73183().method_8608()) {
            return; // Let vanilla handle it on client
        }

        // If entity is null, don't interfere with vanilla
        if (entity == null) {
            // A null entity goes to vanilla unchanged.
            return;
        }

        // Check if we have ownership data for this entity
        PetOwnershipData data = PetOwnershipManager.getInstance().getCached(animal.method_5667());

        // If we have data with an owner, use our ownership logic
        if (data != null && data.getOwnerUuid() != null) {
            // Owner and co-owners both count as owner here, so any code asking isOwner treats a
            // co-owner like the owner.
            boolean isOurOwner = data.getOwnerUuid().equals(entity.method_5667());
            boolean isOurCoOwner = data.isCoOwner(entity.method_5667());
            boolean result = isOurOwner || isOurCoOwner;

            if (result) {
                // We say it's the owner, trust this
                cir.setReturnValue(true);
                SharedPetsFabric.LOGGER.debug("Animal {}: isOwner({}) = true ({})",
                    animal.method_5667(), entity.method_5477().getString(), isOurOwner ? "owner" : "co-owner");
            } else {
                // We say it's NOT the owner - check whether vanilla still resolves it as the owner
                class_1309 currentVanillaOwner = animal.method_35057();
                // The stored data rejected this entity but the owner lookup returned it, so the
                // stored data wins and the answer is false. If the lookup gives another entity or
                // null, vanilla decides.
                if (currentVanillaOwner != null && currentVanillaOwner.equals(entity)) {
                    // Vanilla owner UUID is stale; override to false
                    SharedPetsFabric.LOGGER.debug("Animal {}: isOwner({}) = false (stale vanilla UUID override)",
                        animal.method_5667(), entity.method_5477().getString());
                    cir.setReturnValue(false);
                    return;
                }
                // Both agree it's not the owner, good
            }
            return;
        }

        // No data OR no owner in data - let vanilla handle it (don't inject)
    }
}
