/*
 * Stand-in for Minecraft's TameableEntity (net.minecraft.class_1321), not the real game: tamed
 * flag, owner UUID and the two sit flags, saved through the views, with the sitting pose tracked
 * for clients.
 */
package net.minecraft;

import java.util.UUID;

/**
 * A mob that can be tamed.
 */
public abstract class class_1321 extends class_1308 implements class_6025 {
    /** Tracked flag byte: bit 1 sitting pose, bit 4 tamed. */
    public static final int FLAGS = 17;

    private boolean tamed;
    private UUID ownerUuid;
    private boolean sitting;

    protected class_1321(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    public boolean method_6181() {
        return tamed;
    }

    @Override
    public UUID method_6139() {
        return ownerUuid;
    }

    /** Tames the animal for an owner, or untames it with null. */
    public void tameBy(UUID owner) {
        this.ownerUuid = owner;
        this.tamed = owner != null;
        setFlag(4, tamed);
    }

    /** Whether the animal was ordered to sit. */
    public boolean method_24345() {
        return sitting;
    }

    /** Orders the animal to sit or stand. */
    public void method_24346(boolean sitting) {
        this.sitting = sitting;
    }

    /** Whether the animal is in its sitting pose. */
    public boolean method_6172() {
        return (flags() & 1) != 0;
    }

    /** Sets the sitting pose. */
    public void method_6179(boolean sitting) {
        setFlag(1, sitting);
    }

    /** Whether the entity is this animal's owner. */
    public boolean method_6171(class_1309 entity) {
        return ownerUuid != null && ownerUuid.equals(entity.method_5667());
    }

    /** Toggles sitting on the owner's click, as the game does. */
    protected class_1269 toggleSitByOwner(class_1657 player) {
        if (tamed && method_6171(player)) {
            boolean sit = !method_24345();
            method_24346(sit);
            method_6179(sit);
            method_5942().method_6340();
            method_5980(null);
            return class_1269.field_5812;
        }
        return class_1269.field_5811;
    }

    @Override
    public void method_5652(class_11372 view) {
        super.method_5652(view);
        if (ownerUuid != null) {
            view.method_71473("Owner", class_11372.uuidToInts(ownerUuid));
        }
        view.putBoolean("Sitting", sitting);
    }

    @Override
    public void method_5749(class_11368 view) {
        super.method_5749(view);
        tameBy(view.method_71442("Owner").map(class_11368::intsToUuid).orElse(null));
        sitting = view.getBoolean("Sitting", false);
        setFlag(1, sitting);
    }

    private int flags() {
        Object value = dataTracker.get(FLAGS);
        return value == null ? 0 : (Byte) value;
    }

    private void setFlag(int bit, boolean on) {
        int flags = on ? flags() | bit : flags() & ~bit;
        dataTracker.set(FLAGS, (byte) flags);
    }
}
