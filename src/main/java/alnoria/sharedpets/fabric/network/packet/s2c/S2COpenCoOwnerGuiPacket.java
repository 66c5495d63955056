/*
 * Sends a snapshot of one pet's ownership state to a client so the client can open the co-owner
 * screen for it. On the server, fromData copies the owner, co-owner list, follow mode and follow
 * target out of a PetOwnershipData and adds the entity's Java class name. The hand-written codec
 * writes those fields in a fixed order, and decode rebuilds the record in the same order. On the
 * client, handle builds a new PetOwnershipData from the record and passes it, with the entity UUID
 * and class name, to the screen opener held by ClientProxy.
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

import alnoria.sharedpets.common.client.ClientProxy;
import alnoria.sharedpets.common.client.IScreenOpener;
import alnoria.sharedpets.common.data.FollowMode;
import alnoria.sharedpets.common.data.PetOwnershipData;

/**
 * Server-to-Client packet to open the Co-Owner GUI for a pet.
 * 
 * Contains all the pet data needed to display the GUI.
 */
public record S2COpenCoOwnerGuiPacket(
        UUID entityUuid,
        String entityClassName,
        Optional<UUID> ownerUuid,
        List<UUID> coOwners,
        FollowMode followMode,
        Optional<UUID> followTargetUuid
) implements class_8710 {

    public static final class_2960 ID_PAYLOAD = class_2960.method_60655("sharedpets", "open_coowner_gui");
    public static final class_8710.class_9154<S2COpenCoOwnerGuiPacket> ID = new class_8710.class_9154<>(ID_PAYLOAD);
    /**
     * Each optional UUID is written as a presence flag, followed by the UUID only when the flag is
     * true. The co-owner list is written as an int count followed by that many UUIDs. For example,
     * no owner and two co-owners gives: false, 2, UUID, UUID. encode and decode must stay in step
     * field by field.
     */
    public static final class_9139<class_9129, S2COpenCoOwnerGuiPacket> CODEC = new class_9139<class_9129, S2COpenCoOwnerGuiPacket>() {
        @Override
        public void encode(class_9129 buf, S2COpenCoOwnerGuiPacket packet) {
            buf.method_10797(packet.entityUuid);
            buf.method_10814(packet.entityClassName);
            buf.method_52964(packet.ownerUuid.isPresent());
            packet.ownerUuid.ifPresent(buf::method_10797);
            buf.method_53002(packet.coOwners.size());
            for (UUID coOwner : packet.coOwners) {
                buf.method_10797(coOwner);
            }
            // The follow mode is sent as its enum ordinal, so the declaration order of FollowMode
            // is part of the wire format; decode maps the number back with FollowMode.fromOrdinal.
            buf.method_53002(packet.followMode.ordinal());
            buf.method_52964(packet.followTargetUuid.isPresent());
            packet.followTargetUuid.ifPresent(buf::method_10797);
        }

        @Override
        public S2COpenCoOwnerGuiPacket decode(class_9129 buf) {
            UUID entityUuid = buf.method_10790();
            String entityClassName = buf.method_19772();
            Optional<UUID> ownerUuid = buf.readBoolean() ?
                    Optional.of(buf.method_10790()) : Optional.empty();
            // The count was written from the list size, so this loop reads exactly as many UUIDs
            // as were written.
            int coOwnerCount = buf.readInt();
            List<UUID> coOwners = new ArrayList<>();
            for (int i = 0; i < coOwnerCount; i++) {
                coOwners.add(buf.method_10790());
            }
            FollowMode followMode = FollowMode.fromOrdinal(buf.readInt());
            Optional<UUID> followTargetUuid = buf.readBoolean() ?
                    Optional.of(buf.method_10790()) : Optional.empty();
            return new S2COpenCoOwnerGuiPacket(entityUuid, entityClassName, ownerUuid,
                                             coOwners, followMode, followTargetUuid);
        }
    };

    /**
     * Create a packet from pet ownership data.
     */
    public static S2COpenCoOwnerGuiPacket fromData(UUID entityUuid, PetOwnershipData data, Class<?> entityClass) {
        // A null owner or follow target becomes an empty Optional. The co-owner collection is
        // copied into a new list, so the packet holds its own list.
        return new S2COpenCoOwnerGuiPacket(
                entityUuid,
                entityClass.getName(),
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
        client.execute(() -> {
            // Reconstruct the data from the packet
            PetOwnershipData data = new PetOwnershipData();

            // Only values present in the packet are set on the new object. An absent owner or
            // follow target keeps whatever the no-argument constructor leaves.
            ownerUuid.ifPresent(data::setOwnerUuid);
            for (UUID coOwner : coOwners) {
                data.addCoOwner(coOwner);
            }
            data.setFollowMode(followMode);
            followTargetUuid.ifPresent(data::setFollowTargetUuid);

            // Open the screen via the proxy
            IScreenOpener screenOpener = ClientProxy.getScreenOpener();
            // If no screen opener is registered, the packet is dropped with no message to the
            // player.
            if (screenOpener != null) {
                screenOpener.openCoOwnerScreen(entityUuid, data, entityClassName);
            }
        });
    }
}
