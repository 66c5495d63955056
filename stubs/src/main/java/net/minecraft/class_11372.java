/*
 * Stand-in for Minecraft's WriteView (net.minecraft.class_11372), not the real game: writes into a
 * compound.
 */
package net.minecraft;

import java.util.UUID;

/**
 * Where an entity writes its saved data.
 */
public interface class_11372 {

    /** A child view under a key. */
    class_11372 method_71461(String key);

    /** Writes an int array. */
    void method_71473(String key, int[] value);

    /** Writes an int. */
    void method_71465(String key, int value);

    /** Writes a boolean. */
    void putBoolean(String key, boolean value);

    /** A view writing into a compound. */
    static class_11372 of(class_2487 nbt) {
        return new class_11372() {
            @Override
            public class_11372 method_71461(String key) {
                class_2487 child = new class_2487();
                nbt.method_10566(key, child);
                return of(child);
            }

            @Override
            public void method_71473(String key, int[] value) {
                nbt.method_10566(key, new class_2495(value));
            }

            @Override
            public void method_71465(String key, int value) {
                nbt.method_10569(key, value);
            }

            @Override
            public void putBoolean(String key, boolean value) {
                nbt.method_10569(key, value ? 1 : 0);
            }
        };
    }

    /** A UUID as four ints, most significant first. */
    static int[] uuidToInts(UUID uuid) {
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        return new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least};
    }
}
