/*
 * Stand-in for Fabric API's ClientPlayNetworking, not the real library: client receivers by type,
 * and sending from the acting client to the server through the codec.
 */
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_8710;

/**
 * The client's side of the mod's networking.
 */
public final class ClientPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    private ClientPlayNetworking() {
    }

    /** Registers the client's receiver for a server-to-client type, which must be registered. */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        if (!PayloadTypeRegistry.playS2C().contains(type)) {
            throw new IllegalArgumentException("Cannot register receiver for unregistered payload type " + type.id());
        }
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    /** Sends a payload from the acting client to the server. */
    public static void send(class_8710 payload) {
        ServerPlayNetworking.receive(class_310.acting().method_1562().serverPlayer, PayloadTypeRegistry.toServer(payload));
    }

    /** Hands a payload from the server to a client's receiver for its type. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void receive(class_310 client, T payload) {
        client.received.add(payload);
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479());
        if (handler != null) {
            handler.receive(payload, () -> client);
        }
    }

    /**
     * Handles a received payload.
     */
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /**
     * Where a payload arrived.
     */
    public interface Context {
        class_310 client();
    }
}
