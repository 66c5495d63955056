/*
 * Removes a co-owner from a pet at a player's request. The handler resolves the entity, gets or
 * creates its PetOwnershipData, and passes the sender's UUID and the target UUID to
 * PetOwnershipManager.removeCoOwner. That call both checks permission and edits the data, and
 * returns true on success. Only a successful removal saves the data back to the entity, syncs it
 * to the removed player when they are online, and reports to the sender. Otherwise the sender gets
 * remove_failed.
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
import alnoria.sharedpets.common.manager.PetOwnershipManager;
import alnoria.sharedpets.fabric.SharedPetsFabric;
import alnoria.sharedpets.fabric.handler.EntityInteractionHandler;
import alnoria.sharedpets.fabric.network.PacketSenders;

/**
 * Client-to-Server packet for removing a co-owner
 * Direction: Client → Server
 */
public record C2SRemoveCoOwnerPacket(UUID entityUuid, UUID coOwnerUuid) implements class_8710 {
    public static final class_2960 ID_PAYLOAD = class_2960.method_60655("sharedpets", "remove_co_owner");
    public static final class_8710.class_9154<C2SRemoveCoOwnerPacket> ID = new class_8710.class_9154<>(ID_PAYLOAD);
    /**
     * entityUuid is written and read first and coOwnerUuid second. The constructor arguments are
     * evaluated left to right, which keeps the decoded order matching the encoded order.
     */
    public static final class_9139<class_9129, C2SRemoveCoOwnerPacket> CODEC = class_9139.method_56438(
        (value, buf) -> {
            buf.method_10797(value.entityUuid);
            buf.method_10797(value.coOwnerUuid);
        },
        buf -> new C2SRemoveCoOwnerPacket(buf.method_10790(), buf.method_10790())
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
            if (entity == null) {
                SharedPetsFabric.LOGGER.warn("Player {} tried to remove co-owner from non-existent entity {}",
                    player.method_5477().getString(), entityUuid);
                return;
            }

            // PetOwnershipDataを取得または作成
            PetOwnershipData data = EntityInteractionHandler.PetDataHelper.getOrCreateOwnershipData(entity);

            // PetOwnershipManagerで権限確認と削除
            PetOwnershipManager manager = PetOwnershipManager.getInstance();
            // The sender's UUID identifies the acting player. The false branch cannot tell a
            // sender without rights from a UUID that is not a co-owner; its debug log names both
            // possibilities.
            if (manager.removeCoOwner(data, player.method_5667(), coOwnerUuid)) {
                // データを保存
                EntityInteractionHandler.PetDataHelper.saveOwnershipData(entity, data);

                // 削除された共同オーナーの名前を取得
                class_3222 targetPlayer = server.method_3760().method_14602(coOwnerUuid);
                // A removed player who is offline is named by the UUID string, so the sender's
                // message shows the raw UUID text instead of a player name.
                String targetName = targetPlayer != null
                    ? targetPlayer.method_5477().getString()
                    : coOwnerUuid.toString();

                // クライアントに同期 (対象プレイヤーがオンラインの場合)
                if (targetPlayer != null) {
                    // Only the removed player is sent the new data. The requesting player gets a
                    // chat message but no sync packet.
                    PacketSenders.sendPetDataSync(targetPlayer, entityUuid, data);
                }

                // インゲームメッセージ送信
                player.method_64398(
                    class_2561.method_43469("message.sharedpets.coowner_removed", targetName)
                );
                SharedPetsFabric.LOGGER.info("Player {} removed {} as co-owner from entity {}",
                    player.method_5477().getString(), targetName, entityUuid);
            } else {
                // インゲームメッセージ送信
                player.method_64398(
                    class_2561.method_43471("message.sharedpets.remove_failed")
                );
                SharedPetsFabric.LOGGER.debug("Failed to remove co-owner - not owner or co-owner doesn't exist");
            }
        });
    }
}
