/*
 * Stand-in for Minecraft's GoalSelector (net.minecraft.class_1355), not the real game: each tick
 * it stops running goals that should not go on, starts idle goals whose controls are free (or held
 * by a goal of lower priority, which it stops), and ticks the running ones.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A mob's prioritized goals; a lower number is a higher priority.
 */
public class class_1355 {
    private final Set<class_4135> goals = new LinkedHashSet<>();

    /** The goals, changeable. */
    public Set<class_4135> method_35115() {
        return goals;
    }

    /** Adds a goal with a priority. */
    public void method_6277(int priority, class_1352 goal) {
        goals.add(new class_4135(priority, goal));
    }

    /** One tick of the selector. */
    public void tick() {
        List<class_4135> sorted = new ArrayList<>(goals);
        sorted.sort(Comparator.comparingInt(g -> g.priority));
        for (class_4135 entry : sorted) {
            if (entry.running && !entry.goal.method_6266()) {
                stop(entry);
            }
        }
        for (class_4135 entry : sorted) {
            if (!entry.running && canTakeControls(entry, sorted) && entry.goal.method_6264()) {
                for (class_4135 other : sorted) {
                    if (other.running && shares(entry, other)) {
                        stop(other);
                    }
                }
                entry.running = true;
                entry.goal.method_6269();
            }
        }
        for (class_4135 entry : sorted) {
            if (entry.running) {
                entry.goal.method_6268();
            }
        }
    }

    private static boolean canTakeControls(class_4135 entry, List<class_4135> all) {
        for (class_4135 other : all) {
            if (other.running && shares(entry, other) && other.priority <= entry.priority) {
                return false;
            }
        }
        return true;
    }

    private static boolean shares(class_4135 a, class_4135 b) {
        for (class_1352.class_4134 control : a.goal.controls()) {
            if (b.goal.controls().contains(control)) {
                return true;
            }
        }
        return false;
    }

    private static void stop(class_4135 entry) {
        entry.running = false;
        entry.goal.method_6270();
    }
}
