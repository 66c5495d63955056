/*
 * Stand-in for Minecraft's MobEntity (net.minecraft.class_1308), not the real game: goal and
 * target selectors, navigation, look control, target and pathfinding penalties. The constructor
 * calls method_5959 to add goals, as the game's does.
 */
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

/**
 * A mob with goals.
 */
public class class_1308 extends class_1309 {
    protected final class_1355 field_6201 = new class_1355();
    protected final class_1355 field_6185 = new class_1355();
    private final class_1408 navigation = new class_1408(this);
    private final class_1333 lookControl = new class_1333();
    private final Map<class_7, Float> penalties = new EnumMap<>(class_7.class);
    private class_1309 target;

    public class_1308(class_1299<?> type, class_1937 world) {
        super(type, world);
        method_5959();
    }

    /** Adds the mob's goals. */
    protected void method_5959() {
    }

    /** Handles a player's right-click. */
    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        return class_1269.field_5811;
    }

    public class_1408 method_5942() {
        return navigation;
    }

    public class_1333 method_5988() {
        return lookControl;
    }

    public int method_5978() {
        return 40;
    }

    public float method_5944(class_7 type) {
        return penalties.getOrDefault(type, type.defaultPenalty);
    }

    public void method_5941(class_7 type, float penalty) {
        penalties.put(type, penalty);
    }

    /** Sets what the mob attacks. */
    public void method_5980(class_1309 target) {
        this.target = target;
    }

    /** What the mob attacks, or null. */
    public class_1309 method_5968() {
        return target;
    }

    /** Whether the mob is on a leash; never, here. */
    public boolean method_60953() {
        return false;
    }

    /** One server tick of the mob's AI: goal selectors, then navigation. */
    public void tickAi() {
        field_6201.tick();
        field_6185.tick();
        navigation.tick();
    }
}
