/*
 * Sends a snapshot of one pet's ownership state to a client so the client can open the owner
 * screen for that pet. fromData copies the owner, co-owners, follow mode and follow target out of
 * a PetOwnershipData on the server and adds the entity's Java class name. The codec writes and
 * reads those fields in matching order. On the client, handle rebuilds a PetOwnershipData and
 * passes it, with the UUID and class name, to the ClientProxy screen opener's owner screen method.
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
 * Server-to-Client packet to open the Owner GUI for a pet.
 * 
 * Contains all the pet data needed to display the GUI.
 */
public record S2COpenOwnerGuiPacket(
        UUID entityUuid,
        String entityClassName,
        Optional<UUID> ownerUuid,
        List<UUID> coOwners,
        FollowMode followMode,
        Optional<UUID> followTargetUuid
) implements class_8710 {

    public static final class_2960 ID_PAYLOAD = class_2960.method_60655("sharedpets", "open_owner_gui");
    public static final class_8710.class_9154<S2COpenOwnerGuiPacket> ID = new class_8710.class_9154<>(ID_PAYLOAD);
    /**
     * Optional UUIDs are written as a boolean flag and then the UUID only if the flag is true. The
     * co-owner list is written as an int count and then its UUIDs. For example, an owner, zero
     * co-owners and no follow target gives: true, UUID, 0, mode ordinal, false. Any change to
     * encode needs the same change to decode.
     */
    public static final class_9139<class_9129, S2COpenOwnerGuiPacket> CODEC = new class_9139<class_9129, S2COpenOwnerGuiPacket>() {
        @Override
        public void encode(class_9129 buf, S2COpenOwnerGuiPacket packet) {
            buf.method_10797(packet.entityUuid);
            buf.method_10814(packet.entityClassName);
            buf.method_52964(packet.ownerUuid.isPresent());
            packet.ownerUuid.ifPresent(buf::method_10797);
            buf.method_53002(packet.coOwners.size());
            for (UUID coOwner : packet.coOwners) {
                buf.method_10797(coOwner);
            }
            // The follow mode is sent as its ordinal, so reordering FollowMode's constants changes
            // what clients decode; FollowMode.fromOrdinal turns the number back into a mode.
            buf.method_53002(packet.followMode.ordinal());
            buf.method_52964(packet.followTargetUuid.isPresent());
            packet.followTargetUuid.ifPresent(buf::method_10797);
        }

        @Override
        public S2COpenOwnerGuiPacket decode(class_9129 buf) {
            UUID entityUuid = buf.method_10790();
            String entityClassName = buf.method_19772();
            Optional<UUID> ownerUuid = buf.readBoolean() ?
                    Optional.of(buf.method_10790()) : Optional.empty();
            // The loop reads exactly the number of UUIDs written from the list size.
            int coOwnerCount = buf.readInt();
            List<UUID> coOwners = new ArrayList<>();
            for (int i = 0; i < coOwnerCount; i++) {
                coOwners.add(buf.method_10790());
            }
            FollowMode followMode = FollowMode.fromOrdinal(buf.readInt());
            Optional<UUID> followTargetUuid = buf.readBoolean() ?
                    Optional.of(buf.method_10790()) : Optional.empty();
            return new S2COpenOwnerGuiPacket(entityUuid, entityClassName, ownerUuid,
                                           coOwners, followMode, followTargetUuid);
        }
    };

    /**
     * Create a packet from pet ownership data.
     */
    public static S2COpenOwnerGuiPacket fromData(UUID entityUuid, PetOwnershipData data, Class<?> entityClass) {
        // A null owner or follow target becomes Optional.empty(). The co-owner collection is
        // copied into a new ArrayList, so later changes to the data object do not reach this
        // packet.
        return new S2COpenOwnerGuiPacket(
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
        // The data is rebuilt and the screen opened inside a task on the client executor.
        client.execute(() -> {
            // Reconstruct the data from the packet
            PetOwnershipData data = new PetOwnershipData();

            // Only values the packet actually carries are set, so an empty owner or follow target
            // leaves the new object's defaults in place.
            ownerUuid.ifPresent(data::setOwnerUuid);
            for (UUID coOwner : coOwners) {
                data.addCoOwner(coOwner);
            }
            data.setFollowMode(followMode);
            followTargetUuid.ifPresent(data::setFollowTargetUuid);

            // Open the screen via the proxy
            IScreenOpener screenOpener = ClientProxy.getScreenOpener();
            // With no opener registered in ClientProxy, nothing opens and no message is shown.
            if (screenOpener != null) {
                screenOpener.openOwnerScreen(entityUuid, data, entityClassName);
            }
        });
    }
}
