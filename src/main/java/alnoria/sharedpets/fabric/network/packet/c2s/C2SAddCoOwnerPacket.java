/*
 * Starts a co-owner invitation for a pet on the server. The handler resolves the pet entity and
 * loads or creates its PetOwnershipData. It then runs four checks in order: the sender may add a
 * co-owner, the invitee is not already a co-owner, the invitee is online, and no invitation is
 * pending for this pet and invitee. The first failing check replies with a message key and stops.
 * When all of them pass, InvitationManager.createInvitation records the invitation, the invitee
 * gets a notification packet carrying the returned id, and the sender gets a confirmation. The
 * ownership data is read here but never saved.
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
 * Client-to-Server packet for sending a co-owner invitation
 * Direction: Client → Server
 */
public record C2SAddCoOwnerPacket(UUID entityUuid, UUID newCoOwnerUuid) implements class_8710 {
    public static final class_2960 ID_PAYLOAD = class_2960.method_60655("sharedpets", "add_co_owner");
    public static final class_8710.class_9154<C2SAddCoOwnerPacket> ID = new class_8710.class_9154<>(ID_PAYLOAD);
    /**
     * Encoder and decoder both put entityUuid before newCoOwnerUuid. Java evaluates the
     * constructor arguments left to right, so the first UUID read becomes entityUuid.
     */
    public static final class_9139<class_9129, C2SAddCoOwnerPacket> CODEC = class_9139.method_56438(
        (value, buf) -> {
            buf.method_10797(value.entityUuid);
            buf.method_10797(value.newCoOwnerUuid);
        },
        buf -> new C2SAddCoOwnerPacket(buf.method_10790(), buf.method_10790())
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    public void handle(ServerPlayNetworking.Context context) {
        class_3222 player = context.player();
        MinecraftServer server = player.method_51469().method_8503();

        server.execute(() -> {
            // エンティティを取得
            class_1297 entity = player.method_51469().method_66347(entityUuid);
            // An unknown entity only produces a server log line; nothing is sent back to the
            // sender.
            if (entity == null) {
                SharedPetsFabric.LOGGER.warn("Player {} tried to add co-owner to non-existent entity {}",
                    player.method_5477().getString(), entityUuid);
                return;
            }

            // PetOwnershipDataを取得または作成
            PetOwnershipData data = EntityInteractionHandler.PetDataHelper.getOrCreateOwnershipData(entity);

            // PetOwnershipManagerで権限確認
            PetOwnershipManager manager = PetOwnershipManager.getInstance();
            // canAddCoOwner covers both the sender's right to invite and the co-owner limit, as
            // its debug log says, so both cases reply with the coowner_limit key.
            if (!manager.canAddCoOwner(data, player.method_5667())) {
                player.method_64398(
                    class_2561.method_43471("message.sharedpets.coowner_limit")
                );
                SharedPetsFabric.LOGGER.debug("Failed to send invitation - not owner or co-owner limit reached");
                return;
            }

            // 招待対象が既に共同オーナーでないか確認
            if (data.isCoOwner(newCoOwnerUuid)) {
                // An invitee who is already a co-owner gets the same coowner_limit key as the
                // check above, so the sender cannot tell the two cases apart.
                player.method_64398(
                    class_2561.method_43471("message.sharedpets.coowner_limit")
                );
                SharedPetsFabric.LOGGER.debug("Failed to send invitation - {} is already a co-owner", newCoOwnerUuid);
                return;
            }

            // 招待対象がオンラインか確認
            class_3222 targetPlayer = server.method_3760().method_14602(newCoOwnerUuid);
            // Requiring the invitee to be online means the notification packet sent after
            // createInvitation always has a recipient.
            if (targetPlayer == null) {
                player.method_64398(
                    class_2561.method_43471("message.sharedpets.target_offline")
                );
                SharedPetsFabric.LOGGER.debug("Failed to send invitation - target {} is offline", newCoOwnerUuid);
                return;
            }

            // 既に招待が存在しないか確認
            if (InvitationManager.getInstance().hasPendingInvitation(entityUuid, newCoOwnerUuid)) {
                player.method_64398(
                    class_2561.method_43471("message.sharedpets.invitation_pending")
                );
                SharedPetsFabric.LOGGER.debug("Failed to send invitation - invitation already pending for {}", newCoOwnerUuid);
                return;
            }

            // ペット名を取得（カスタム名があればそれ、なければデフォルト名）
            String petName = entity.method_5797() != null
                ? entity.method_5797().getString()
                : entity.method_5864().method_5897().getString();

            // 招待を作成
            UUID invitationId = InvitationManager.getInstance().createInvitation(
                entityUuid,
                player.method_5667(),
                newCoOwnerUuid,
                petName,
                player.method_5477().getString()
            );

            // 招待対象に通知パケットを送信
            PacketSenders.sendInvitationNotification(targetPlayer, invitationId, player.method_5477().getString(), petName);

            // 送信者に確認メッセージ
            player.method_64398(
                class_2561.method_43469("message.sharedpets.invitation_sent", targetPlayer.method_5477())
            );

            SharedPetsFabric.LOGGER.info("Player {} sent invitation {} to {} for pet {}",
                player.method_5477().getString(), invitationId, targetPlayer.method_5477().getString(), entityUuid);
        });
    }
}
