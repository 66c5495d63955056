/*
 * Stand-in for Minecraft's LivingEntity (net.minecraft.class_1309), not the real game: hands and
 * the last attacker / attacked entity with their times.
 */
package net.minecraft;

/**
 * A living entity.
 */
public class class_1309 extends class_1297 {
    private class_1799 mainHand = class_1799.field_8037;
    private class_1799 offHand = class_1799.field_8037;
    private class_1309 attacker;
    private int lastAttackedTime;
    private class_1309 attacking;
    private int lastAttackTime;

    public class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    /** Whoever last hurt this entity, or null. */
    public class_1309 method_6065() {
        return attacker;
    }

    /** When this entity was last hurt. */
    public int method_6083() {
        return lastAttackedTime;
    }

    /** What this entity last attacked, or null. */
    public class_1309 method_6052() {
        return attacking;
    }

    /** When this entity last attacked. */
    public int method_6117() {
        return lastAttackTime;
    }

    /** Records that this entity was hurt by another at a time; the other attacked it then. */
    public void hurtBy(class_1309 source, int time) {
        this.attacker = source;
        this.lastAttackedTime = time;
        source.attacking = this;
        source.lastAttackTime = time;
    }

    public class_1799 method_6047() {
        return mainHand;
    }

    public class_1799 method_6079() {
        return offHand;
    }

    /** The stack in a hand. */
    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? mainHand : offHand;
    }

    /** Puts a stack in a hand. */
    public void setStackInHand(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5808) {
            mainHand = stack;
        } else {
            offHand = stack;
        }
    }
}
