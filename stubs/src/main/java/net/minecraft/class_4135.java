/*
 * Stand-in for Minecraft's PrioritizedGoal (net.minecraft.class_4135), not the real game: a goal
 * with its priority and running state.
 */
package net.minecraft;

/**
 * A goal in a selector.
 */
public class class_4135 {
    final int priority;
    final class_1352 goal;
    boolean running;

    public class_4135(int priority, class_1352 goal) {
        this.priority = priority;
        this.goal = goal;
    }

    /** The goal. */
    public class_1352 method_19058() {
        return goal;
    }
}
