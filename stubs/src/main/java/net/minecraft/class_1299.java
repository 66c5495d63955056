/*
 * Stand-in for Minecraft's EntityType (net.minecraft.class_1299), not the real game: a name and a
 * factory for the entity kinds the host spawns.
 */
package net.minecraft;

import java.util.function.BiFunction;

/**
 * A kind of entity.
 *
 * @param <T> the entity class
 */
public final class class_1299<T extends class_1297> {
    public static final class_1299<class_1493> field_6055 = new class_1299<>("wolf", class_1493::new);
    public static final class_1299<class_1451> field_16281 = new class_1299<>("cat", class_1451::new);
    public static final class_1299<class_1657> field_6097 = new class_1299<>("player", null);

    private final String id;
    private final BiFunction<class_1299<T>, class_1937, T> factory;

    private class_1299(String id, BiFunction<class_1299<T>, class_1937, T> factory) {
        this.id = id;
        this.factory = factory;
    }

    /** The type's shown name. */
    public class_2561 method_5897() {
        return class_2561.method_43471("entity.minecraft." + id);
    }

    /** Makes a new entity of this type in a world. */
    public T create(class_1937 world) {
        return factory.apply(this, world);
    }
}
