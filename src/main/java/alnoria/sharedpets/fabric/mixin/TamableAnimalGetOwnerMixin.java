package alnoria.sharedpets.fabric.mixin;

import java.util.UUID;

import net.minecraft.class_1309;
import net.minecraft.class_1321;
import net.minecraft.class_3222;
import net.minecraft.class_6025;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import alnoria.sharedpets.common.data.PetOwnershipData;
import alnoria.sharedpets.common.manager.PetOwnershipManager;

/**
 * Override getOwner() to return an online co-owner when vanilla finds no owner
 */
@Mixin(class_6025.class)
public interface TamableAnimalGetOwnerMixin {

    /**
     * Runs at RETURN so vanilla's result is known. It only fills a null result and never replaces
     * an owner vanilla found.
     */
    @Inject(method = "method_35057()Lnet/minecraft/class_1309;", at = @At("RETURN"), cancellable = true)
    default void onGetOwner(CallbackInfoReturnable<class_1309> cir) {
        // Only handle tamable animals
        if (!(this instanceof class_1321 animal)) {
            return;
        }

        if (animal.method_73183().method_8608()) {
            return;
        }

        // If vanilla found an owner, don't override
        if (cir.getReturnValue() != null) {
            return;
        }

        // Vanilla owner is null, try our data
        PetOwnershipData data = PetOwnershipManager.getInstance().getCached(animal.method_5667());
        if (data == null || data.getCoOwnerUuids().isEmpty()) {
            return;
        }

        // Try to find an online co-owner
        for (UUID coOwnerUuid : data.getCoOwnerUuids()) {
            // Co-owners are tried in the list's iteration order, and the first one online is
            // returned. The result changes as players join or leave.
            class_3222 coOwner = animal.method_73183().method_8503().method_3760().method_14602(coOwnerUuid);
            if (coOwner != null) {
                cir.setReturnValue(coOwner);
                return;
            }
        }
    }
}
