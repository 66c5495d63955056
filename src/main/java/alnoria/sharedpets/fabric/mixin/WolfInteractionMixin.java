/*
 * Lets players listed as co-owners in PetOwnershipData toggle a wolf's sitting state by hooking
 * the head of the wolf's interaction method. Owners, and wolves without ownership data, fall
 * through to vanilla handling, apart from the off-hand cancellation and the last-interactor
 * record. A co-owner with both hands empty who is not matching method_5715 gets the sit state
 * flipped inside a SitStateControl window. The change is then pushed out as a class_2739 packet,
 * and the interaction is cancelled with field_5812.
 */
package alnoria.sharedpets.fabric.mixin;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1493;
import net.minecraft.class_1657;
import net.minecraft.class_2739;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import alnoria.sharedpets.common.data.PetOwnershipData;
import alnoria.sharedpets.common.manager.PetOwnershipManager;
import alnoria.sharedpets.fabric.api.SitStateControl;
import alnoria.sharedpets.fabric.handler.EntityInteractionHandler;

/**
 * Wolf Entityのインタラクション処理を拡張する Mixin
 *
 * 目的:
 * - オオカミの座り状態の切り替えを共有オーナーでも利用できるようにする。
 */
@Mixin(class_1493.class)
public class WolfInteractionMixin {

    /**
     * オオカミとのインタラクション（interactMob）をインターセプトします。
     */
    @Inject(method = "method_5992(Lnet/minecraft/class_1657;Lnet/minecraft/class_1268;)Lnet/minecraft/class_1269;", at = @At("HEAD"), cancellable = true)
    private void onInteractMob(class_1657 player, class_1268 hand, CallbackInfoReturnable<class_1269> cir) {
        // The cast through Object lets this mixin class, which does not extend class_1493, reach
        // the wolf instance it is applied to.
        class_1493 wolf = (class_1493) (Object) this;

        // When method_8608() on the wolf's world returns true, the whole interaction is left to
        // vanilla code and none of the ownership logic below runs.
        if (wolf.method_73183().method_8608()) return;

        // Wolves for which method_6181() is false go straight to vanilla handling, before any
        // ownership data is looked up or created.
        if (!wolf.method_6181()) {
            return;
        }

        PetOwnershipData data = EntityInteractionHandler.PetDataHelper.getOrCreateOwnershipData(wolf);

        if (data == null || player.method_5667().equals(data.getOwnerUuid())) {
            // オフハンドでの二重処理を防ぐ
            if (data != null && hand == class_1268.field_5810) {
                cir.setReturnValue(class_1269.field_5812);
                return;
            }

            if (data != null && player.method_6047().method_7960() && player.method_6079().method_7960()) {
                PetOwnershipManager.getInstance().setLastInteractor(wolf.method_5667(), player.method_5667());
            }

            return;
        }

        // Players who are neither the owner nor a co-owner get unchanged vanilla behaviour.
        if (!data.isCoOwner(player.method_5667())) {
            return;
        }

        // The same off-hand cancellation as for the owner, applied to co-owners, so one click
        // toggles only once.
        if (hand == class_1268.field_5810) {
            cir.setReturnValue(class_1269.field_5812);
            return;
        }

        boolean mainHandEmpty = player.method_6047().method_7960();
        boolean offHandEmpty = player.method_6079().method_7960();

        // Sneaking (method_5715) or holding anything in either hand hands the click back to
        // vanilla.
        if (player.method_5715() || !mainHandEmpty || !offHandEmpty) {
            return;
        }

        // The new state is the inverse of method_6172(), for example true becomes false, and both
        // setters below receive it.
        boolean newSittingState = !wolf.method_6172();

        PetOwnershipManager.getInstance().setLastInteractor(wolf.method_5667(), player.method_5667());

        // 坐り状態変更
        SitStateControl.setCoOwnerChanging(true);
        // The finally block clears the SitStateControl flag even if a setter throws, so no later
        // sit change sees a stale true.
        try {
            wolf.method_6179(newSittingState);
            wolf.method_24346(newSittingState);
        } finally {
            SitStateControl.setCoOwnerChanging(false);
        }

        // Only in a class_3218 world are the entity id and method_46357() tracker entries packed
        // into a class_2739 packet and passed to method_18751.
        if (wolf.method_73183() instanceof class_3218 serverWorld) {
            class_2739 packet =
                    new class_2739(
                            wolf.method_5628(),
                            wolf.method_5841().method_46357()
                    );
            serverWorld.method_14178().method_18751(wolf, packet);
        }

        // Returning field_5812 cancels the vanilla body, so it does not run after this toggle.
        cir.setReturnValue(class_1269.field_5812);
    }
}
