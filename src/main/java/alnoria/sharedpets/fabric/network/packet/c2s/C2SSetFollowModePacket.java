/*
 * Changes how a pet follows its owners, at a player's request. The codec carries the entity UUID,
 * the FollowMode as an int ordinal, and an optional follow-target UUID behind a presence flag. On
 * the server executor the handler resolves the entity, gets or creates its PetOwnershipData, and
 * checks canChangeFollowMode for the sender. COOWNER with a target then goes through
 * setFollowTarget, and every other combination goes through changeFollowMode. Data is saved back
 * to the entity only when the chosen manager call returns true, and every refusal replies
 * not_owner_or_coowner.
 */
package alnoria.sharedpets.fabric.network.packet.c2s;

import java.util.Optional;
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

import alnoria.sharedpets.common.data.FollowMode;
import alnoria.sharedpets.common.data.PetOwnershipData;
import alnoria.sharedpets.common.manager.PetOwnershipManager;
import alnoria.sharedpets.fabric.SharedPetsFabric;
import alnoria.sharedpets.fabric.handler.EntityInteractionHandler;

/**
 * Client-to-Server packet for setting the follow mode for a pet
 * Direction: Client → Server
 */
public record C2SSetFollowModePacket(UUID entityUuid, FollowMode mode, Optional<UUID> followTargetUuid) implements class_8710 {
    public static final class_2960 ID_PAYLOAD = class_2960.method_60655("sharedpets", "set_follow_mode");
    public static final class_8710.class_9154<C2SSetFollowModePacket> ID = new class_8710.class_9154<>(ID_PAYLOAD);
    /**
     * The mode travels as ordinal(), so reordering the FollowMode constants changes which mode a
     * given int decodes to; client and server need the same constant order.
     */
    public static final class_9139<class_9129, C2SSetFollowModePacket> CODEC = class_9139.method_56438(
        (value, buf) -> {
            buf.method_10797(value.entityUuid);
            buf.method_53002(value.mode.ordinal());
            // The boolean comes before the UUID so the decoder knows whether a UUID follows. With
            // an empty Optional, only the flag is written.
            buf.method_52964(value.followTargetUuid.isPresent());
            value.followTargetUuid.ifPresent(buf::method_10797);
        },
        buf -> {
            UUID entityUuid = buf.method_10790();
            FollowMode mode = FollowMode.fromOrdinal(buf.readInt());
            // Reading the flag first mirrors the encoder. A false flag yields Optional.empty and
            // reads no UUID.
            Optional<UUID> followTarget = buf.readBoolean() ? Optional.of(buf.method_10790()) : Optional.empty();
            return new C2SSetFollowModePacket(entityUuid, mode, followTarget);
        }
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
                SharedPetsFabric.LOGGER.warn("Player {} tried to set follow mode for non-existent entity {}",
                    player.method_5477().getString(), entityUuid);
                return;
            }

            // PetOwnershipDataを取得または作成
            PetOwnershipData data = EntityInteractionHandler.PetDataHelper.getOrCreateOwnershipData(entity);

            // PetOwnershipManagerで権限確認
            PetOwnershipManager manager = PetOwnershipManager.getInstance();
            // Permission is checked once here, before either branch. The manager calls below also
            // receive the sender's UUID and can still return false.
            if (!manager.canChangeFollowMode(data, player.method_5667())) {
                player.method_64398(
                    class_2561.method_43471("message.sharedpets.not_owner_or_coowner")
                );
                SharedPetsFabric.LOGGER.debug("Player {} lacks permission to change follow mode", player.method_5477().getString());
                return;
            }

            // 追従モードを変更
            if (mode == FollowMode.COOWNER && followTargetUuid.isPresent()) {
                // 共同オーナー追従モードの場合、追従先を指定して変更
                if (manager.setFollowTarget(data, player.method_5667(), followTargetUuid.get())) {
                    // データを保存
                    EntityInteractionHandler.PetDataHelper.saveOwnershipData(entity, data);
                    player.method_64398(
                        class_2561.method_43469("message.sharedpets.followmode_changed",
                            class_2561.method_43471("followmode.sharedpets.coowner"))
                    );
                    SharedPetsFabric.LOGGER.info("Player {} set follow mode to COOWNER (target: {}) for entity {}",
                        player.method_5477().getString(), followTargetUuid.get(), entityUuid);
                } else {
                    // A false return from setFollowTarget reuses the permission key, and this path
                    // writes no log line.
                    player.method_64398(
                        class_2561.method_43471("message.sharedpets.not_owner_or_coowner")
                    );
                }
            } else {
                // 標準モードの場合、直接モードを変更
                if (manager.changeFollowMode(data, player.method_5667(), mode)) {
                    // データを保存
                    EntityInteractionHandler.PetDataHelper.saveOwnershipData(entity, data);
                    // The key is built from the enum name; for example, COOWNER becomes
                    // followmode.sharedpets.coowner. This branch also handles COOWNER when the
                    // packet carried no target, so that value goes to changeFollowMode.
                    String modeKey = "followmode.sharedpets." + mode.name().toLowerCase();
                    player.method_64398(
                        class_2561.method_43469("message.sharedpets.followmode_changed",
                            class_2561.method_43471(modeKey))
                    );
                    SharedPetsFabric.LOGGER.info("Player {} set follow mode to {} for entity {}",
                        player.method_5477().getString(), mode, entityUuid);
                } else {
                    player.method_64398(
                        class_2561.method_43471("message.sharedpets.not_owner_or_coowner")
                    );
                }
            }
        });
    }
}
