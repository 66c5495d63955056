/*
 * Stand-in for Minecraft's CustomPayload (net.minecraft.class_8710), not the real game.
 */
package net.minecraft;

/**
 * A mod's network payload.
 */
public interface class_8710 {

    /** The payload's type id. */
    class_9154<? extends class_8710> method_56479();

    /**
     * Stand-in for CustomPayload.Id (net.minecraft.class_8710.class_9154).
     *
     * @param id the identifier
     * @param <T> the payload type
     */
    record class_9154<T extends class_8710>(class_2960 id) {
    }
}
