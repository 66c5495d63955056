/*
 * Mixin generates getters on class_1308 for its two class_1355 fields, field_6201 and field_6185,
 * usable by casting an instance to this interface.
 */
package alnoria.sharedpets.fabric.mixin.accessor;

import net.minecraft.class_1308;
import net.minecraft.class_1355;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1308.class)
public interface MobGoalAccessor {
    @Accessor("field_6201")
    class_1355 getGoalSelector();

    @Accessor("field_6185")
    class_1355 getTargetSelector();
}
