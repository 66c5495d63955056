/*
 * Stand-in for Minecraft's TargetPredicate (net.minecraft.class_4051), not the real game: the
 * default rule, any entity but the tester itself.
 */
package net.minecraft;

/**
 * A rule for which entities a mob may target.
 */
public class class_4051 {
    public static final class_4051 field_18092 = new class_4051();

    /** Whether the tester may target the target. */
    public boolean test(class_1309 tester, class_1309 target) {
        return target != null && target != tester;
    }
}
