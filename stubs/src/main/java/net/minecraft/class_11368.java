/*
 * Stand-in for Minecraft's ReadView (net.minecraft.class_11368), not the real game: reads from a
 * compound; a missing child reads as empty.
 */
package net.minecraft;

import java.util.Optional;
import java.util.UUID;

/**
 * Where an entity reads its saved data.
 */
public interface class_11368 {

    /** The child view under a key, empty if absent. */
    class_11368 method_71434(String key);

    /** The child view under a key, if present. */
    Optional<class_11368> method_71420(String key);

    /** The int array under a key, if present. */
    Optional<int[]> method_71442(String key);

    /** The int under a key, or the fallback. */
    int method_71424(String key, int fallback);

    /** The boolean under a key, or the fallback. */
    boolean getBoolean(String key, boolean fallback);

    /** A view reading from a compound. */
    static class_11368 of(class_2487 nbt) {
        return new class_11368() {
            @Override
            public class_11368 method_71434(String key) {
                return method_71420(key).orElseGet(() -> of(new class_2487()));
            }

            @Override
            public Optional<class_11368> method_71420(String key) {
                return nbt.method_10580(key) instanceof class_2487 child ? Optional.of(of(child)) : Optional.empty();
            }

            @Override
            public Optional<int[]> method_71442(String key) {
                return nbt.method_10580(key) instanceof class_2495 array ? Optional.of(array.method_10588()) : Optional.empty();
            }

            @Override
            public int method_71424(String key, int fallback) {
                return nbt.method_10550(key).orElse(fallback);
            }

            @Override
            public boolean getBoolean(String key, boolean fallback) {
                return nbt.method_10550(key).map(value -> value != 0).orElse(fallback);
            }
        };
    }

    /** Four ints back to a UUID. */
    static UUID intsToUuid(int[] ints) {
        return new UUID(((long) ints[0] << 32) | (ints[1] & 0xFFFFFFFFL), ((long) ints[2] << 32) | (ints[3] & 0xFFFFFFFFL));
    }
}
