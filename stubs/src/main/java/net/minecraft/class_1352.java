/*
 * Stand-in for Minecraft's Goal (net.minecraft.class_1352), not the real game: the controls a
 * goal holds and its start / continue / tick / stop steps.
 */
package net.minecraft;

import java.util.EnumSet;

/**
 * One thing a mob may do.
 */
public abstract class class_1352 {
    private EnumSet<class_4134> controls = EnumSet.noneOf(class_4134.class);

    /** Whether the goal can start now. */
    public abstract boolean method_6264();

    /** Whether a running goal goes on. */
    public boolean method_6266() {
        return method_6264();
    }

    /** Called when the goal starts. */
    public void method_6269() {
    }

    /** Called when the goal stops. */
    public void method_6270() {
    }

    /** Called each tick while the goal runs. */
    public void method_6268() {
    }

    /** Sets the controls the goal holds while it runs. */
    public void method_6265(EnumSet<class_4134> controls) {
        this.controls = EnumSet.copyOf(controls);
    }

    /** The controls the goal holds. */
    public EnumSet<class_4134> controls() {
        return controls;
    }

    /**
     * Stand-in for Goal.Control (net.minecraft.class_1352.class_4134).
     */
    public enum class_4134 {
        field_18405, field_18406, field_18407, field_18408
    }
}
