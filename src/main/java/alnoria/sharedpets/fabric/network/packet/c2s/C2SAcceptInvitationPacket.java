/*
 * Handles, on the server, a player accepting a co-owner invitation. The handler passes the
 * invitation id and the sender's UUID to InvitationManager.acceptInvitation, which returns the
 * pending invitation or null. It then looks up the pet by the UUID stored in that invitation, gets
 * or creates its PetOwnershipData, and asks PetOwnershipManager.addCoOwner to add the sender under
 * the invitation's owner. Only when that call returns true is the data saved back to the entity,
 * synced to the accepting player, and both players messaged. Every failure path replies with the
 * same invitation_invalid key.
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

import alnoria.sharedpets.common.data.PendingInvitation;
import alnoria.sharedpets.common.data.PetOwnershipData;
import alnoria.sharedpets.common.manager.InvitationManager;
import alnoria.sharedpets.common.manager.PetOwnershipManager;
import alnoria.sharedpets.fabric.SharedPetsFabric;
import alnoria.sharedpets.fabric.handler.EntityInteractionHandler;
import alnoria.sharedpets.fabric.network.PacketSenders;

/**
 * Client-to-Server: Player accepts an invitation.
 * <p>
 * Direction: Client → Server
 */
public record C2SAcceptInvitationPacket(UUID invitationId) implements class_8710 {

    /**
     * ID wraps this namespace and path pair, and together with CODEC it describes the payload to
     * the networking layer; the client has to send under the same pair.
     */
    public static final class_2960 ID_PAYLOAD = class_2960.method_60655("sharedpets", "accept_invitation");
    public static final class_8710.class_9154<C2SAcceptInvitationPacket> ID = new class_8710.class_9154<>(ID_PAYLOAD);
    /**
     * On the wire the payload is the single invitation UUID, and the decoder reads back exactly
     * the one value the encoder writes.
     */
    public static final class_9139<class_9129, C2SAcceptInvitationPacket> CODEC = class_9139.method_56438(
        (value, buf) -> buf.method_10797(value.invitationId),
        buf -> new C2SAcceptInvitationPacket(buf.method_10790())
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    /**
     * All work is queued through server.execute, so the managers and the world are used from the
     * server's own executor rather than inside the packet callback.
     */
    public void handle(ServerPlayNetworking.Context context) {
        class_3222 player = context.player();
        MinecraftServer server = player.method_51469().method_8503();

        server.execute(() -> {
            InvitationManager invManager = InvitationManager.getInstance();

            // The sender's UUID goes along with the id. A null result means the manager handed
            // back no invitation for this id and player, and handling stops before any entity is
            // looked up.
            PendingInvitation invitation = invManager.acceptInvitation(invitationId, player.method_5667());

            if (invitation == null) {
                player.method_64398(
                    class_2561.method_43471("message.sharedpets.invitation_invalid")
                );
                SharedPetsFabric.LOGGER.debug("Player {} tried to accept invalid/expired invitation {}",
                    player.method_5477().getString(), invitationId);
                return;
            }

            // 対象のペットエンティティが存在するか確認
            class_1297 entity = player.method_51469().method_66347(invitation.getPetUuid());
            // The pet is looked up by UUID at accept time. If it is missing, handling ends with
            // the same invalid message, and the invitation is put back to be accepted later.
            if (entity == null) {
                invManager.restoreInvitation(invitation);
                player.method_64398(
                    class_2561.method_43471("message.sharedpets.invitation_invalid")
                );
                SharedPetsFabric.LOGGER.warn("Pet entity {} no longer exists when accepting invitation {}",
                    invitation.getPetUuid(), invitationId);
                return;
            }

            // PetOwnershipDataを取得または作成
            PetOwnershipData data = EntityInteractionHandler.PetDataHelper.getOrCreateOwnershipData(entity);

            // 共同オーナーを追加
            PetOwnershipManager manager = PetOwnershipManager.getInstance();
            // The owner UUID comes from the stored invitation, not from the packet, so the client
            // names only an invitation id. A false return, which the debug log below attributes to
            // the limit or an existing co-owner, skips saving and syncing.
            if (manager.addCoOwner(data, invitation.getOwnerUuid(), player.method_5667())) {
                // データを保存
                EntityInteractionHandler.PetDataHelper.saveOwnershipData(entity, data);

                // クライアントに同期
                PacketSenders.sendPetDataSync(player, entity.method_5667(), data);

                // 受諾者に成功メッセージ
                player.method_64398(
                    class_2561.method_43471("message.sharedpets.invitation_accepted")
                );

                // オーナーにも通知
                class_3222 owner = server.method_3760().method_14602(invitation.getOwnerUuid());
                // An offline owner is skipped, so in that case only the acceptor hears about the
                // acceptance.
                if (owner != null) {
                    owner.method_64398(
                        class_2561.method_43469("message.sharedpets.invitation_accepted_owner", player.method_5477())
                    );
                }

                SharedPetsFabric.LOGGER.info("Invitation {} accepted: {} is now co-owner of pet {} (owner: {})",
                    invitationId, player.method_5477().getString(), invitation.getPetUuid(), invitation.getOwnerUuid());
            } else {
                // 共同オーナー追加失敗（上限に達している可能性）
                player.method_64398(
                    class_2561.method_43471("message.sharedpets.invitation_invalid")
                );
                SharedPetsFabric.LOGGER.debug("Failed to add co-owner via invitation {} - limit reached or already exists",
                    invitationId);
            }
        });
    }
}
