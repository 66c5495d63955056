/*
 * Handles a player declining a co-owner invitation. InvitationManager.declineInvitation takes the
 * invitation id and the sender's UUID and returns the invitation or null. A null result replies
 * invitation_invalid and stops. Otherwise the decliner gets a confirmation, the invitation's owner
 * is messaged if online, and the decline is logged. No pet entity or ownership data is touched.
 */
package alnoria.sharedpets.fabric.network.packet.c2s;

import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

import alnoria.sharedpets.common.data.PendingInvitation;
import alnoria.sharedpets.common.manager.InvitationManager;
import alnoria.sharedpets.fabric.SharedPetsFabric;

/**
 * Client-to-Server: Player declines an invitation.
 * <p>
 * Direction: Client → Server
 */
public record C2SDeclineInvitationPacket(UUID invitationId) implements class_8710 {

    public static final class_2960 ID_PAYLOAD = class_2960.method_60655("sharedpets", "decline_invitation");
    public static final class_8710.class_9154<C2SDeclineInvitationPacket> ID = new class_8710.class_9154<>(ID_PAYLOAD);
    /**
     * The wire form is the invitation UUID alone, in the same layout as the accept packet but
     * under its own identifier.
     */
    public static final class_9139<class_9129, C2SDeclineInvitationPacket> CODEC = class_9139.method_56438(
        (value, buf) -> buf.method_10797(value.invitationId),
        buf -> new C2SDeclineInvitationPacket(buf.method_10790())
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    public void handle(ServerPlayNetworking.Context context) {
        class_3222 player = context.player();
        MinecraftServer server = player.method_51469().method_8503();

        server.execute(() -> {
            InvitationManager invManager = InvitationManager.getInstance();

            // The returned invitation supplies the owner UUID used for the notice below, because
            // the packet itself carries only the invitation id.
            PendingInvitation invitation = invManager.declineInvitation(invitationId, player.method_5667());

            if (invitation == null) {
                player.method_64398(
                    class_2561.method_43471("message.sharedpets.invitation_invalid")
                );
                SharedPetsFabric.LOGGER.debug("Player {} tried to decline invalid invitation {}",
                    player.method_5477().getString(), invitationId);
                return;
            }

            // 拒否者に確認メッセージ
            player.method_64398(
                class_2561.method_43471("message.sharedpets.invitation_declined")
            );

            // オーナーにも通知
            class_3222 owner = server.method_3760().method_14602(invitation.getOwnerUuid());
            // An offline owner is simply skipped and gets no notice.
            if (owner != null) {
                owner.method_64398(
                    class_2561.method_43469("message.sharedpets.invitation_declined_owner", player.method_5477())
                );
            }

            SharedPetsFabric.LOGGER.info("Invitation {} declined by {} (owner: {})",
                invitationId, player.method_5477().getString(), invitation.getOwnerUuid());
        });
    }
}
