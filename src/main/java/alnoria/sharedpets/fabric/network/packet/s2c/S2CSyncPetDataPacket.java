/*
 * Sends one pet's ownership state to a client so that the client-side PetOwnershipManager cache
 * matches the server. The record holds the entity UUID, an optional owner, a co-owner list, a
 * follow mode and an optional follow target, with no class name. fromData builds it from a
 * server-side PetOwnershipData. The codec writes these fields in a fixed order, and handle
 * rebuilds a PetOwnershipData on the client and passes it to the manager's cache under the entity
 * UUID.
 */
package alnoria.sharedpets.fabric.network.packet.s2c;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import alnoria.sharedpets.common.data.FollowMode;
import alnoria.sharedpets.common.data.PetOwnershipData;
import alnoria.sharedpets.common.manager.PetOwnershipManager;
import alnoria.sharedpets.fabric.SharedPetsFabric;

/**
 * Server-to-Client packet to sync pet data to clients.
 */
public record S2CSyncPetDataPacket(
        UUID entityUuid,
        Optional<UUID> ownerUuid,
        List<UUID> coOwners,
        FollowMode followMode,
        Optional<UUID> followTargetUuid
) implements class_8710 {

    public static final class_2960 ID_PAYLOAD = class_2960.method_60655("sharedpets", "sync_pet_data");
    public static final class_8710.class_9154<S2CSyncPetDataPacket> ID = new class_8710.class_9154<>(ID_PAYLOAD);
    /**
     * Each optional is written as a presence flag and then the UUID only when present. The list is
     * written as an int count and then that many UUIDs. For example, one owner, three co-owners
     * and a follow target gives: true, UUID, 3, three UUIDs, mode ordinal, true, UUID.
     */
    public static final class_9139<class_9129, S2CSyncPetDataPacket> CODEC = new class_9139<class_9129, S2CSyncPetDataPacket>() {
        @Override
        public void encode(class_9129 buf, S2CSyncPetDataPacket packet) {
            buf.method_10797(packet.entityUuid);
            buf.method_52964(packet.ownerUuid.isPresent());
            packet.ownerUuid.ifPresent(buf::method_10797);
            buf.method_53002(packet.coOwners.size());
            for (UUID coOwner : packet.coOwners) {
                buf.method_10797(coOwner);
            }
            // The mode is sent as its ordinal, so the order of FollowMode's constants must be the
            // same on both sides; decode turns it back with FollowMode.fromOrdinal.
            buf.method_53002(packet.followMode.ordinal());
            buf.method_52964(packet.followTargetUuid.isPresent());
            packet.followTargetUuid.ifPresent(buf::method_10797);
        }

        @Override
        public S2CSyncPetDataPacket decode(class_9129 buf) {
            UUID entityUuid = buf.method_10790();
            Optional<UUID> ownerUuid = buf.readBoolean() ? 
                    Optional.of(buf.method_10790()) : Optional.empty();
            // This count comes from the list size written by encode; the loop reads exactly that
            // many UUIDs, so the stream stays aligned for the fields after it.
            int coOwnerCount = buf.readInt();
            List<UUID> coOwners = new ArrayList<>();
            for (int i = 0; i < coOwnerCount; i++) {
                coOwners.add(buf.method_10790());
            }
            FollowMode followMode = FollowMode.fromOrdinal(buf.readInt());
            Optional<UUID> followTargetUuid = buf.readBoolean() ? 
                    Optional.of(buf.method_10790()) : Optional.empty();
            return new S2CSyncPetDataPacket(entityUuid, ownerUuid, coOwners, followMode, followTargetUuid);
        }
    };

    /**
     * Create a packet from pet ownership data.
     */
    public static S2CSyncPetDataPacket fromData(UUID entityUuid, PetOwnershipData data) {
        // A null owner or follow target becomes an empty Optional. The co-owners are copied into a
        // new list, so the packet does not hold the data object's own collection.
        return new S2CSyncPetDataPacket(
                entityUuid,
                Optional.ofNullable(data.getOwnerUuid()),
                new ArrayList<>(data.getCoOwnerUuids()),
                data.getFollowMode(),
                Optional.ofNullable(data.getFollowTargetUuid())
        );
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    /**
     * Handle this packet on the client side.
     */
    public void handle(ClientPlayNetworking.Context context) {
        class_310 client = context.client();
        // The rebuild and cache update run inside a task on the client executor.
        client.execute(() -> {
            // Reconstruct the data from the packet
            PetOwnershipData data = new PetOwnershipData();

            // A new PetOwnershipData is filled from scratch. An absent owner or follow target is
            // not set and keeps the constructor's default, and co-owners are added one at a time
            // in packet order.
            ownerUuid.ifPresent(data::setOwnerUuid);
            for (UUID coOwner : coOwners) {
                data.addCoOwner(coOwner);
            }
            data.setFollowMode(followMode);
            followTargetUuid.ifPresent(data::setFollowTargetUuid);

            // Update client-side cache
            PetOwnershipManager.getInstance().cache(entityUuid, data);

            // The debug log comes only after the data has been passed to the client cache.
            SharedPetsFabric.LOGGER.debug("Synced pet data for entity {} on client", entityUuid);
        });
    }
}
