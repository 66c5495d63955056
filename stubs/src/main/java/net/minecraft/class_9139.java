/*
 * Stand-in for Minecraft's PacketCodec (net.minecraft.class_9139), not the real game.
 */
package net.minecraft;

/**
 * Writes a value to a buffer and reads it back.
 *
 * @param <B> the buffer type
 * @param <V> the value type
 */
public interface class_9139<B, V> {

    /** Reads a value. */
    V decode(B buf);

    /** Writes a value. */
    void encode(B buf, V value);

    /** A codec from an encoder that takes the value first and a decoder. */
    static <B, V> class_9139<B, V> method_56438(ValueFirstEncoder<B, V> encoder, Decoder<B, V> decoder) {
        return new class_9139<>() {
            @Override
            public V decode(B buf) {
                return decoder.decode(buf);
            }

            @Override
            public void encode(B buf, V value) {
                encoder.encode(value, buf);
            }
        };
    }

    /**
     * Writes a value; the value comes first.
     */
    interface ValueFirstEncoder<B, V> {
        void encode(V value, B buf);
    }

    /**
     * Reads a value.
     */
    interface Decoder<B, V> {
        V decode(B buf);
    }
}
