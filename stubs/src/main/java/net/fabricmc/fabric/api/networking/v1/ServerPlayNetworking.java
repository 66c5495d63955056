/*
 * Stand-in for Fabric API's ServerPlayNetworking, not the real library: server receivers by type,
 * and sending to a player's client through the codec and the client's receiver.
 */
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

/**
 * The server's side of the mod's networking.
 */
public final class ServerPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    private ServerPlayNetworking() {
    }

    /** Registers the server's receiver for a client-to-server type, which must be registered. */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        if (!PayloadTypeRegistry.playC2S().contains(type)) {
            throw new IllegalArgumentException("Cannot register receiver for unregistered payload type " + type.id());
        }
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    /** Sends a payload to a player's client. */
    public static void send(class_3222 player, class_8710 payload) {
        ClientPlayNetworking.receive(player.client, PayloadTypeRegistry.toClient(payload));
    }

    /** Hands a payload from a player's client to the server's receiver for its type. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void receive(class_3222 player, T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479());
        if (handler != null) {
            handler.receive(payload, () -> player);
        }
    }

    /**
     * Handles a received payload.
     */
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /**
     * Where a payload came from.
     */
    public interface Context {
        class_3222 player();
    }
}
