/*
 * Stand-in for Minecraft's TrackOwnerAttackerGoal (net.minecraft.class_1403), not the real game: the wolf's vanilla goal,
 * which the mod replaces; it never starts here.
 */
package net.minecraft;

/**
 * The vanilla TrackOwnerAttackerGoal.
 */
public class class_1403 extends class_1405 {

    public class_1403(class_1321 tamable) {
        super(tamable, false);
    }

    @Override
    public boolean method_6264() {
        return false;
    }
}
