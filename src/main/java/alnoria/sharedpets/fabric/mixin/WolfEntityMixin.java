/*
 * Hooks the wolf's save and load methods so that its ownership record is kept in the entity data.
 * Saving writes the record cached for the wolf's UUID through FabricPetDataStorage; loading reads
 * a stored record back into the PetOwnershipManager cache, the source the interaction handler and
 * the ownership mixins use.
 */
package alnoria.sharedpets.fabric.mixin;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1493;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import alnoria.sharedpets.common.data.PetOwnershipData;
import alnoria.sharedpets.common.manager.PetOwnershipManager;
import alnoria.sharedpets.fabric.SharedPetsFabric;
import alnoria.sharedpets.fabric.storage.FabricPetDataStorage;

/**
 * 狼のNBT保存・読み込み用Mixin
 * バニラ互換を維持しつつ、追加データを適切に保存
 */
@Mixin(class_1493.class)
public class WolfEntityMixin {

    /**
     * At TAIL the extra fields follow vanilla's own writes. Nothing is added when no record is
     * cached for this wolf.
     */
    @Inject(method = "method_5652(Lnet/minecraft/class_11372;)V", at = @At("TAIL"))
    private void onSaveData(class_11372 view, CallbackInfo ci) {
        // The mixin is merged into the wolf class at runtime, so this is the wolf; the cast goes
        // through Object because the compiler sees the two types as unrelated.
        class_1493 wolf = (class_1493) (Object) this;
        PetOwnershipData data = PetOwnershipManager.getInstance().getCached(wolf.method_5667());
        if (data != null) {
            FabricPetDataStorage storage = FabricPetDataStorage.getInstance();
            storage.saveToEntity(view, data);
            SharedPetsFabric.LOGGER.debug("Saved ownership data for wolf {}", wolf.method_5667());
        }
    }

    /**
     * A record is cached only when the saved data holds ownership fields, so a wolf saved without
     * them leaves any existing cache entry as it is.
     */
    @Inject(method = "method_5749(Lnet/minecraft/class_11368;)V", at = @At("TAIL"))
    private void onLoadData(class_11368 view, CallbackInfo ci) {
        class_1493 wolf = (class_1493) (Object) this;
        FabricPetDataStorage storage = FabricPetDataStorage.getInstance();
        if (storage.hasOwnershipData(view)) {
            PetOwnershipData data = storage.loadFromEntity(view);
            PetOwnershipManager.getInstance().cache(wolf.method_5667(), data);
            SharedPetsFabric.LOGGER.debug("Loaded ownership data for wolf {}", wolf.method_5667());
        }
    }
}
