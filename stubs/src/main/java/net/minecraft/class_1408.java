/*
 * Stand-in for Minecraft's EntityNavigation (net.minecraft.class_1408), not the real game: moves
 * its mob straight toward a target entity each tick until it is within a block.
 */
package net.minecraft;

/**
 * A mob's path following.
 */
public class class_1408 {
    private final class_1308 mob;
    private class_1297 target;
    private double speed;

    public class_1408(class_1308 mob) {
        this.mob = mob;
    }

    /** Whether the mob has nowhere to go. */
    public boolean method_6357() {
        return target == null;
    }

    /** Stops moving. */
    public void method_6340() {
        target = null;
    }

    /** Starts moving toward an entity. */
    public boolean method_6335(class_1297 entity, double speed) {
        this.target = entity;
        this.speed = speed;
        return true;
    }

    /** Moves the mob one step, up to speed blocks. */
    public void tick() {
        if (target == null) {
            return;
        }
        double dx = target.method_23317() - mob.method_23317();
        double dy = target.method_23318() - mob.method_23318();
        double dz = target.method_23321() - mob.method_23321();
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        double step = Math.min(speed, Math.max(0, distance - 1.0));
        if (distance > 0) {
            mob.method_5808(mob.method_23317() + dx / distance * step, mob.method_23318() + dy / distance * step,
                    mob.method_23321() + dz / distance * step, mob.method_36454(), mob.method_36455());
        }
        if (distance - step <= 1.0) {
            target = null;
        }
    }
}
