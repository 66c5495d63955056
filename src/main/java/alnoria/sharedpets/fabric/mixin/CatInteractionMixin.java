package alnoria.sharedpets.fabric.mixin;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1451;
import net.minecraft.class_1657;
import net.minecraft.class_2739;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import alnoria.sharedpets.common.data.PetOwnershipData;
import alnoria.sharedpets.fabric.api.SitStateControl;
import alnoria.sharedpets.fabric.handler.EntityInteractionHandler;
import alnoria.sharedpets.fabric.registry.ModItems;

/**
 * Prevent vanilla interaction when shared co-owners interact
 * We do this by intercepting at the mob interaction level before the cat's own handling
 * Co-owners toggle sit/stand with empty hands; holding a shared collar skips vanilla handling
 */
@Mixin(class_1451.class)
public class CatInteractionMixin {

    /**
     * Runs at HEAD, before the cat's own handling. Leaving cir untouched lets vanilla run; setting
     * a return value skips it.
     */
    @Inject(method = "method_5992(Lnet/minecraft/class_1657;Lnet/minecraft/class_1268;)Lnet/minecraft/class_1269;", at = @At("HEAD"), cancellable = true)
    private void onInteractMob(class_1657 player, class_1268 hand, CallbackInfoReturnable<class_1269> cir) {
        class_1451 cat = (class_1451) (Object) this;

        // Only handle server side
        if (cat.method_73183().method_8608()) {
            return;
        }

        // If not tamed, let vanilla handle it
        if (!cat.method_6181()) {
            return;
        }

        // Check if player is owner or co-owner from our ownership data
        PetOwnershipData data = EntityInteractionHandler.PetDataHelper.getOrCreateOwnershipData(cat);
        if (data == null) {
            return;
        }

        // Player is not the owner
        if (!player.method_5667().equals(data.getOwnerUuid())) {
            // Neither owner nor co-owner: let vanilla handle it
            if (!data.isCoOwner(player.method_5667())) {
                // With no owner UUID stored, every player lands in this branch, so vanilla rules
                // apply to everyone except co-owners.
                return;
            }

            // Check if they're holding a collar - if so, skip vanilla interaction
            if (player.method_6047().method_31574(ModItems.SHARED_COLLAR) ||
                player.method_6079().method_31574(ModItems.SHARED_COLLAR)) {
                // Cancel vanilla interaction to prevent sit/stand
                cir.setReturnValue(class_1269.field_5812);
                return;
            }

            // No collar - prevent off-hand duplication
            if (hand == class_1268.field_5810) {
                cir.setReturnValue(class_1269.field_5812);
                return;
            }

            // Toggle only when not sneaking and both hands are empty
            boolean mainHandEmpty = player.method_6047().method_7960();
            boolean offHandEmpty = player.method_6079().method_7960();
            // Sneaking, or holding anything in either hand, returns without a value and leaves the
            // use to vanilla.
            if (!player.method_5715() && mainHandEmpty && offHandEmpty) {
                // Toggle sitting
                boolean newSittingState = !cat.method_6172();
                // Set the flag to prevent TamableAnimalSitMixin from interfering
                SitStateControl.setCoOwnerChanging(true);
                // The flag must be set before both setters so TamableAnimalSitMixin lets them
                // through. The finally block clears it even if a setter throws; otherwise later
                // vanilla sit changes would pass unchecked.
                try {
                    // Pose and order get the same value so the two states cannot diverge.
                    cat.method_6179(newSittingState);
                    cat.method_24346(newSittingState);
                } finally {
                    // Always clear the flag
                    SitStateControl.setCoOwnerChanging(false);
                }

                // Manually send update to tracking players
                if (cat.method_73183() instanceof class_3218 serverWorld) {
                    class_2739 packet = new class_2739(cat.method_5628(), cat.method_5841().method_46357());
                    serverWorld.method_14178().method_18751(cat, packet);
                }

                // Only a completed toggle sets a return value; every other co-owner case returns
                // and vanilla runs.
                cir.setReturnValue(class_1269.field_5812);
            }
            return;
        }

        // Owner: let vanilla handle it, but prevent off-hand duplication
        if (hand == class_1268.field_5810) {
            // The owner's main-hand use is left entirely to vanilla.
            cir.setReturnValue(class_1269.field_5812);
        }
    }
}
