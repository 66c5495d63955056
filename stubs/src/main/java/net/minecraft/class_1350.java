/*
 * Stand-in for Minecraft's FollowOwnerGoal (net.minecraft.class_1350), not the real game: the wolf's vanilla goal,
 * which the mod replaces; it never starts here.
 */
package net.minecraft;

/**
 * The vanilla FollowOwnerGoal.
 */
public class class_1350 extends class_1352 {

    public class_1350(class_1321 tamable) {
    }

    @Override
    public boolean method_6264() {
        return false;
    }
}
