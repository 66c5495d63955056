/*
 * Carries a pet owner's request to hand one pet over to another player, and checks it on the
 * server before recording a pending transfer. The acting player comes from the networking context,
 * while the payload supplies only the pet's UUID and the intended recipient's UUID. Inside one
 * queued server task the handler runs five checks in order: the entity is found, the manager
 * allows the sender to transfer, the recipient is not the sender, the recipient is online, and no
 * transfer is pending for that pet. Only if all pass does it get a transfer id from
 * InvitationManager, send that id to the recipient through PacketSenders and confirm to the
 * sender. The pet name sent along falls back to a name reached through the entity's type when the
 * first lookup returns null.
 */
package alnoria.sharedpets.fabric.network.packet.c2s;

import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

import alnoria.sharedpets.common.data.PetOwnershipData;
import alnoria.sharedpets.common.manager.InvitationManager;
import alnoria.sharedpets.common.manager.PetOwnershipManager;
import alnoria.sharedpets.fabric.SharedPetsFabric;
import alnoria.sharedpets.fabric.handler.EntityInteractionHandler;
import alnoria.sharedpets.fabric.network.PacketSenders;

/**
 * Client-to-Server packet for transferring pet ownership.
 */
public record C2STransferOwnershipPacket(UUID entityUuid, UUID newOwnerUuid) implements class_8710 {

    /**
     * Namespaced identifier for this payload; client and server must register the same namespace
     * and path for the payload to be matched.
     */
    public static final class_2960 ID_PAYLOAD = class_2960.method_60655("sharedpets", "transfer_ownership");
    /**
     * Type key wrapping ID_PAYLOAD; method_56479 returns it so the networking layer can pair
     * instances of this record with CODEC.
     */
    public static final class_8710.class_9154<C2STransferOwnershipPacket> ID = new class_8710.class_9154<>(ID_PAYLOAD);
    /**
     * The wire format is two UUIDs in a fixed order, entity first and new owner second. The reader
     * calls the UUID read twice as constructor arguments, and Java evaluates arguments left to
     * right, so the read order matches the write order.
     */
    public static final class_9139<class_9129, C2STransferOwnershipPacket> CODEC = class_9139.method_56438(
            (value, buf) -> {
                buf.method_10797(value.entityUuid());
                buf.method_10797(value.newOwnerUuid());
            },
            buf -> new C2STransferOwnershipPacket(buf.method_10790(), buf.method_10790())
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    /**
     * Handle this packet on the server side.
     */
    public void handle(ServerPlayNetworking.Context context) {
        class_3222 player = context.player();
        MinecraftServer server = player.method_51469().method_8503();

        // Every lookup and manager call below runs inside this task on the server executor, not in
        // the calling code.
        server.execute(() -> {
            // Get the entity
            class_1297 entity = player.method_51469().method_66347(entityUuid);
            // An unknown UUID, or one the sender's world cannot resolve, is only logged as a
            // warning; the sender gets no chat message.
            if (entity == null) {
                SharedPetsFabric.LOGGER.warn("Player {} tried to transfer ownership of non-existent entity {}", 
                        player.method_5477().getString(), entityUuid);
                return;
            }

            // Check if player is the owner
            PetOwnershipData data = EntityInteractionHandler.PetDataHelper.getOrCreateOwnershipData(entity);
            PetOwnershipManager manager = PetOwnershipManager.getInstance();
            
            // Ownership is checked first, so a sender who fails it gets only the not-owner
            // message, even if the target is offline or a transfer is already pending.
            if (!manager.canTransferOwnership(data, player.method_5667())) {
                player.method_64398(class_2561.method_43471("message.sharedpets.not_owner"));
                SharedPetsFabric.LOGGER.debug("Player {} tried to transfer ownership but is not owner", 
                        player.method_5477().getString());
                return;
            }

            // Check if new owner is the same as current owner
            if (newOwnerUuid.equals(player.method_5667())) {
                // Naming yourself as the new owner is refused. This check is reached only after
                // the ownership check has passed.
                player.method_64398(class_2561.method_43471("message.sharedpets.transfer_self"));
                return;
            }

            // Find the target player
            class_3222 targetPlayer = server.method_3760().method_14602(newOwnerUuid);
            // The recipient must be online now because the notification goes straight to their
            // player object; an offline UUID ends the request before any transfer is created.
            if (targetPlayer == null) {
                player.method_64398(class_2561.method_43471("message.sharedpets.target_offline"));
                SharedPetsFabric.LOGGER.debug("Failed to transfer - target {} is offline", newOwnerUuid);
                return;
            }

            // Check if there's already a pending transfer
            if (InvitationManager.getInstance().hasPendingTransfer(entityUuid)) {
                // A pet that already has an open transfer is refused here, so this handler never
                // adds a second request for the same entity.
                player.method_64398(class_2561.method_43471("message.sharedpets.transfer_pending"));
                SharedPetsFabric.LOGGER.debug("Failed to transfer - transfer already pending for {}", entityUuid);
                return;
            }

            // Get pet name
            String petName = entity.method_5797() != null 
                    ? entity.method_5797().getString()
                    : entity.method_5864().method_5897().getString();

            // Create transfer request
            UUID transferId = InvitationManager.getInstance().createTransfer(
                    entityUuid, 
                    player.method_5667(), 
                    newOwnerUuid, 
                    petName, 
                    player.method_5477().getString()
            );

            // Send notification to target player
            PacketSenders.sendTransferNotification(
                    targetPlayer, 
                    transferId, 
                    player.method_5477().getString(), 
                    petName
            );

            // The confirmation comes only after the transfer has been created and the notification
            // sent; the recipient's display name is the argument for the translation key.
            player.method_64398(class_2561.method_43469("message.sharedpets.transfer_request_sent", 
                    targetPlayer.method_5477()));

            // Success is logged at info level, while the failure paths above log at warn or debug.
            SharedPetsFabric.LOGGER.info("Player {} initiated transfer {} to {} for pet {}", 
                    player.method_5477().getString(), transferId, targetPlayer.method_5477().getString(), entityUuid);
        });
    }
}
