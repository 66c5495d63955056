/*
 * Stand-in for Fabric API's PayloadTypeRegistry, not the real library: the codec of each payload
 * type, per direction; a type can be registered once.
 */
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Payload types with their codecs.
 *
 * @param <B> the buffer type
 */
public final class PayloadTypeRegistry<B> {
    private static final PayloadTypeRegistry<class_9129> PLAY_C2S = new PayloadTypeRegistry<>();
    private static final PayloadTypeRegistry<class_9129> PLAY_S2C = new PayloadTypeRegistry<>();

    private final Map<class_8710.class_9154<?>, class_9139<? super B, ?>> codecs = new ConcurrentHashMap<>();

    private PayloadTypeRegistry() {
    }

    /** Client-to-server payloads. */
    public static PayloadTypeRegistry<class_9129> playC2S() {
        return PLAY_C2S;
    }

    /** Server-to-client payloads. */
    public static PayloadTypeRegistry<class_9129> playS2C() {
        return PLAY_S2C;
    }

    /** Registers a payload type's codec. */
    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        if (codecs.putIfAbsent(id, codec) != null) {
            throw new IllegalArgumentException("Payload type " + id.id() + " is already registered");
        }
    }

    /** Whether a type is registered. */
    public boolean contains(class_8710.class_9154<?> id) {
        return codecs.containsKey(id);
    }

    /** A payload encoded with its type's codec and decoded again, as it crosses the network. */
    @SuppressWarnings("unchecked")
    static <T extends class_8710> T transfer(PayloadTypeRegistry<class_9129> registry, T payload) {
        class_9139<class_9129, T> codec = (class_9139<class_9129, T>) registry.codecs.get(payload.method_56479());
        if (codec == null) {
            throw new IllegalArgumentException("Payload type " + payload.method_56479().id() + " is not registered");
        }
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        T decoded = codec.decode(buf);
        if (buf.readableBytes() != 0) {
            throw new IllegalStateException("Payload " + payload.method_56479().id() + " left unread bytes");
        }
        return decoded;
    }

    /** Crosses a client-to-server payload. */
    public static <T extends class_8710> T toServer(T payload) {
        return transfer(PLAY_C2S, payload);
    }

    /** Crosses a server-to-client payload. */
    public static <T extends class_8710> T toClient(T payload) {
        return transfer(PLAY_S2C, payload);
    }
}
