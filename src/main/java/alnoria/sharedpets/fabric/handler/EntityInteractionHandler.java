/*
 * Opens the shared-pet GUI when a player uses the shared collar on a tamed wolf or cat on the
 * server. register hooks onUseEntity into Fabric's UseEntityCallback, and each use then passes a
 * chain of checks (side, pet type, held item, tamed, permission) before either the owner or the
 * co-owner GUI packet is sent. Ownership records live in the PetOwnershipManager cache keyed by
 * entity UUID, which the entity load mixins fill and PetDataHelper reads and writes. A record with
 * no owner is seeded from the vanilla owner before permissions are checked.
 */
package alnoria.sharedpets.fabric.handler;

import java.util.UUID;

import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1321;
import net.minecraft.class_1451;
import net.minecraft.class_1493;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_3966;

import org.jetbrains.annotations.Nullable;

import alnoria.sharedpets.common.data.PetOwnershipData;
import alnoria.sharedpets.common.manager.PetOwnershipManager;
import alnoria.sharedpets.fabric.SharedPetsFabric;
import alnoria.sharedpets.fabric.network.PacketSenders;
import alnoria.sharedpets.fabric.registry.ModItems;

/**
 * コラーを持ってペットを右クリックするとGUIを開く機能を処理
 */
public class EntityInteractionHandler {

    /**
     * Run this once at startup; each call adds another listener, so a second call would handle
     * every use twice.
     */
    public static void register() {
        UseEntityCallback.EVENT.register(EntityInteractionHandler::onUseEntity);
    }

    /**
     * Each failed check returns at once. The client side, non-pets and a wrong item give
     * field_5811, an untamed pet or a player without rights gives field_5814, and field_5812 is
     * returned only after a GUI packet is sent.
     */
    private static class_1269 onUseEntity(class_1657 player, class_1937 world, class_1268 hand, class_1297 entity, @Nullable class_3966 hitResult) {
        // サーバー側のみ処理
        if (world.method_8608()) {
            return class_1269.field_5811;
        }

        // ペットのみ
        if (!(entity instanceof class_1493 || entity instanceof class_1451)) {
            return class_1269.field_5811;
        }

        // The stack comes from the hand that fired this event, so a collar held in the other hand
        // does not count for this call.
        class_1799 itemInHand = player.method_5998(hand);

        // 手に持っているのがコラーか確認
        if (!itemInHand.method_31574(ModItems.SHARED_COLLAR)) {
            return class_1269.field_5811;
        }

        // エンティティがテイムされているか確認
        if (entity instanceof class_1493 wolf) {
            if (!wolf.method_6181()) {
                return class_1269.field_5814;
            }
        } else if (entity instanceof class_1451 cat) {
            if (!cat.method_6181()) {
                return class_1269.field_5814;
            }
        }

        // Get ownership data from cache (should have been loaded via mixins)
        PetOwnershipData ownershipData = PetDataHelper.getOrCreateOwnershipData(entity);

        // If we have no ownership data but there's a vanilla owner, initialize it
        if (ownershipData.getOwnerUuid() == null) {
            // Seeding happens only when the record has no owner and vanilla resolves one. Once
            // saved, the cached record has an owner, so later uses skip this block. If vanilla
            // resolves no owner, the empty record is never cached and the permission check below
            // fails for every player.
            UUID vanillaOwner = getVanillaOwner(entity);
            if (vanillaOwner != null) {
                ownershipData.setOwnerUuid(vanillaOwner);
                PetDataHelper.saveOwnershipData(entity, ownershipData);
                SharedPetsFabric.LOGGER.info("Initialized ownership data for entity {} with vanilla owner {}",
                        entity.method_5667(), vanillaOwner);
            }
        }

        // オーナーまたは共同オーナーかを確認
        UUID playerUuid = player.method_5667();
        // A player who is both owner and co-owner gets the owner GUI, because isOwner is tested
        // first below.
        boolean isOwner = ownershipData.isOwner(playerUuid);
        boolean isCoOwner = ownershipData.isCoOwner(playerUuid);

        if (!isOwner && !isCoOwner) {
            SharedPetsFabric.LOGGER.debug("Player {} tried to open GUI but has no permission",
                    player.method_5477().getString());
            return class_1269.field_5814;
        }

        // サーバー側でのみGUIを開く
        if (player instanceof class_3222 serverPlayer) {
            SharedPetsFabric.LOGGER.info("Opening GUI for player {} (owner: {}, co-owner: {})",
                    player.method_5477().getString(), isOwner, isCoOwner);

            // PacketSendersを使ってネットワークパケットでData付きでGUI送信
            if (isOwner) {
                PacketSenders.sendOpenOwnerGui(serverPlayer, entity.method_5667(), ownershipData, entity.getClass());
            } else {
                PacketSenders.sendOpenCoOwnerGui(serverPlayer, entity.method_5667(), ownershipData, entity.getClass());
            }

            return class_1269.field_5812;
        }

        return class_1269.field_5811;
    }

    /**
     * バニラのオーナーUUIDを取得
     */
    private static UUID getVanillaOwner(class_1297 entity) {
        // The UUID is read from the resolved owner entity, so this returns null when the pet is
        // untamed, is neither a wolf nor a cat, or its owner does not resolve.
        if (entity instanceof class_1493 wolf && wolf.method_6181()) {
            class_1309 owner = wolf.method_35057();
            return owner != null ? owner.method_5667() : null;
        } else if (entity instanceof class_1451 cat && cat.method_6181()) {
            class_1309 owner = cat.method_35057();
            return owner != null ? owner.method_5667() : null;
        }
        return null;
    }

    /**
     * ペットの所有者情報をキャッシュから取得・保存
     */
    public static class PetDataHelper {
        /**
         * Get ownership data from cache (should have been loaded via mixins)
         */
        public static PetOwnershipData getOrCreateOwnershipData(class_1297 entity) {
            // Try to get from cache first
            PetOwnershipManager manager = PetOwnershipManager.getInstance();
            PetOwnershipData cached = manager.getCached(entity.method_5667());
            if (cached != null) {
                SharedPetsFabric.LOGGER.debug("Loaded ownership data from cache for entity {}", entity.method_5667());
                return cached;
            }

            // Not in cache: NBT fallback is skipped, data is expected to be loaded via mixins
            SharedPetsFabric.LOGGER.debug("NBT fallback loading skipped for entity {} - data should be loaded via mixins", entity.method_5667());

            SharedPetsFabric.LOGGER.debug("No ownership data found for entity {}", entity.method_5667());
            // This fresh record is not cached, so changes to it are lost unless they are passed to
            // saveOwnershipData.
            return new PetOwnershipData();
        }

        /**
         * Only the cache is written here. The record reaches the entity's saved data when the wolf
         * or cat save mixin reads the cache on the next save.
         */
        public static void saveOwnershipData(class_1297 entity, PetOwnershipData data) {
            // Save to cache
            PetOwnershipManager.getInstance().cache(entity.method_5667(), data);

            // If the entity is tameable, log the owner UUID
            if (entity instanceof class_1321 tameable && data.getOwnerUuid() != null) {
                SharedPetsFabric.LOGGER.debug("Owner UUID for entity {} is {}", entity.method_5667(), data.getOwnerUuid());
            }

            if (!entity.method_73183().method_8608()) {
                // Persistence happens through the entity save mixins
            }

            SharedPetsFabric.LOGGER.info("Saved ownership data for entity {} (owner: {}, co-owners: {}) - chunk marked dirty",
                    entity.method_5667(), data.getOwnerUuid(), data.getCoOwnerCount());
        }
    }
}
