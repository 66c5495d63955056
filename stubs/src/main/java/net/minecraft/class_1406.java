/*
 * Stand-in for Minecraft's AttackWithOwnerGoal (net.minecraft.class_1406), not the real game: the wolf's vanilla goal,
 * which the mod replaces; it never starts here.
 */
package net.minecraft;

/**
 * The vanilla AttackWithOwnerGoal.
 */
public class class_1406 extends class_1405 {

    public class_1406(class_1321 tamable) {
        super(tamable, false);
    }

    @Override
    public boolean method_6264() {
        return false;
    }
}
