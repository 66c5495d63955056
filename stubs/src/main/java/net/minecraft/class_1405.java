/*
 * Stand-in for Minecraft's TrackTargetGoal (net.minecraft.class_1405), not the real game: a
 * target goal that runs while its mob has a target and clears the target when it stops.
 */
package net.minecraft;

/**
 * A goal that picks a target for its mob.
 */
public abstract class class_1405 extends class_1352 {
    protected final class_1308 field_6660;

    public class_1405(class_1308 mob, boolean checkVisibility) {
        this.field_6660 = mob;
    }

    /** Whether the mob may target an entity. */
    protected boolean method_6328(class_1309 target, class_4051 predicate) {
        return target != null && predicate.test(field_6660, target);
    }

    @Override
    public boolean method_6266() {
        return field_6660.method_5968() != null;
    }

    @Override
    public void method_6269() {
    }

    @Override
    public void method_6270() {
        field_6660.method_5980(null);
    }
}
