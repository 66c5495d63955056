/*
 * Replaces the wolf's vanilla follow and targeting goals with shared-owner versions right after
 * the wolf registers its goals. Every goal entry whose goal is a class_1350 is removed, along with
 * every target entry whose goal is a class_1403 or class_1406. FollowSharedOwnerGoal,
 * DefendSharedOwnerGoal and AttackSharedOwnerTargetGoal are then added through the MobGoalAccessor
 * selectors.
 */
package alnoria.sharedpets.fabric.mixin;

import java.util.Iterator;

import net.minecraft.class_1350;
import net.minecraft.class_1352;
import net.minecraft.class_1403;
import net.minecraft.class_1406;
import net.minecraft.class_1493;
import net.minecraft.class_4135;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import alnoria.sharedpets.fabric.ai.AttackSharedOwnerTargetGoal;
import alnoria.sharedpets.fabric.ai.DefendSharedOwnerGoal;
import alnoria.sharedpets.fabric.ai.FollowSharedOwnerGoal;
import alnoria.sharedpets.fabric.mixin.accessor.MobGoalAccessor;

/**
 * 狼のAI ゴールをシェアードオーナーに対応するように修正
 * - FollowOwnerGoal を FollowSharedOwnerGoal に置き換え
 * - DefendOwnerGoal を DefendSharedOwnerGoal に置き換え（オーナーへの攻撃者を攻撃）
 * - TargetGoal をシェアードオーナー版に置き換え
 */
@Mixin(class_1493.class)
public abstract class WolfAIGoalMixin {

    /**
     * TAIL runs after vanilla has added its goals, so the removal loops can find them; at HEAD
     * they would be added afterwards and stay.
     */
    @Inject(method = "method_5959()V", at = @At("TAIL"))
    private void onInitGoals(CallbackInfo ci) {
        class_1493 wolf = (class_1493) (Object) this;

        MobGoalAccessor accessor = (MobGoalAccessor) wolf;
        // Entries are removed through the iterator, which avoids the
        // ConcurrentModificationException that removing directly inside the loop would raise.
        Iterator<class_4135> iterator = accessor.getGoalSelector().method_35115().iterator();
        while (iterator.hasNext()) {
            // The goal is unwrapped from its selector entry and matched with instanceof, so
            // subclasses of these goal types are removed too.
            if (iterator.next().method_19058() instanceof class_1350) {
                iterator.remove();
            }
        }

        iterator = accessor.getTargetSelector().method_35115().iterator();
        while (iterator.hasNext()) {
            class_1352 goal = iterator.next().method_19058();
            if (goal instanceof class_1403 || goal instanceof class_1406) {
                iterator.remove();
            }
        }

        // This takes priority 6 in the goal selector. In the target selector, defending at 1 is
        // preferred over the attack goal at 2, since lower numbers win.
        accessor.getGoalSelector().method_6277(6, new FollowSharedOwnerGoal(wolf, 1.0, 10.0f, 2.0f));

        // DefendSharedOwnerGoal を追加（オーナーへの攻撃者を攻撃）
        accessor.getTargetSelector().method_6277(1, new DefendSharedOwnerGoal(wolf));

        accessor.getTargetSelector().method_6277(2, new AttackSharedOwnerTargetGoal(wolf));
    }
}
