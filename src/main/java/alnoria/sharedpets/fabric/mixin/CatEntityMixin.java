/*
 * Hooks the cat's save and load methods so that its ownership record travels with the entity data.
 * On save, the cached record for the cat's UUID is written through FabricPetDataStorage. On load,
 * a stored record is read back into the PetOwnershipManager cache, where the interaction handler
 * and the ownership mixins look it up.
 */
package alnoria.sharedpets.fabric.mixin;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1451;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import alnoria.sharedpets.common.data.PetOwnershipData;
import alnoria.sharedpets.common.manager.PetOwnershipManager;
import alnoria.sharedpets.fabric.SharedPetsFabric;
import alnoria.sharedpets.fabric.storage.FabricPetDataStorage;

/**
 * 猫のNBT保存・読み込み用Mixin
 * バニラ互換を維持しつつ、追加データを適切に保存
 */
@Mixin(class_1451.class)
public class CatEntityMixin {

    /**
     * Injecting at TAIL adds the extra fields after vanilla has written its own. A cat with no
     * cached record writes nothing extra, so its saved data keeps the vanilla form.
     */
    @Inject(method = "method_5652(Lnet/minecraft/class_11372;)V", at = @At("TAIL"))
    private void onSaveData(class_11372 view, CallbackInfo ci) {
        class_1451 cat = (class_1451) (Object) this;
        PetOwnershipData data = PetOwnershipManager.getInstance().getCached(cat.method_5667());
        if (data != null) {
            FabricPetDataStorage storage = FabricPetDataStorage.getInstance();
            storage.saveToEntity(view, data);
            SharedPetsFabric.LOGGER.debug("Saved ownership data for cat {}", cat.method_5667());
        }
    }

    /**
     * A cache entry is made only when the loaded data carries ownership fields; otherwise any
     * record already cached under this UUID is left unchanged.
     */
    @Inject(method = "method_5749(Lnet/minecraft/class_11368;)V", at = @At("TAIL"))
    private void onLoadData(class_11368 view, CallbackInfo ci) {
        class_1451 cat = (class_1451) (Object) this;
        FabricPetDataStorage storage = FabricPetDataStorage.getInstance();
        if (storage.hasOwnershipData(view)) {
            PetOwnershipData data = storage.loadFromEntity(view);
            PetOwnershipManager.getInstance().cache(cat.method_5667(), data);
            SharedPetsFabric.LOGGER.debug("Loaded ownership data for cat {}", cat.method_5667());
        }
    }
}
