/*
 * Receives a client request to open a pet's GUI. The handler looks up the entity by the packet's
 * UUID on the server executor and writes only a log line: a warning if the UUID is unknown, an
 * info line otherwise. Nothing is sent back to the client, and no ownership checks are run.
 */
package alnoria.sharedpets.fabric.network.packet.c2s;

import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

import alnoria.sharedpets.fabric.SharedPetsFabric;

/**
 * Client-to-Server packet for opening pet GUI
 * Direction: Client → Server
 */
public record C2SOpenPetGuiPacket(UUID entityUuid) implements class_8710 {
    public static final class_2960 ID_PAYLOAD = class_2960.method_60655("sharedpets", "open_pet_gui");
    public static final class_8710.class_9154<C2SOpenPetGuiPacket> ID = new class_8710.class_9154<>(ID_PAYLOAD);
    /**
     * The payload is just the entity UUID, written once and read once.
     */
    public static final class_9139<class_9129, C2SOpenPetGuiPacket> CODEC = class_9139.method_56438(
        (value, buf) -> buf.method_10797(value.entityUuid),
        buf -> new C2SOpenPetGuiPacket(buf.method_10790())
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
            // The missing-entity case is logged as a warning, and the player gets no message.
            if (entity == null) {
                SharedPetsFabric.LOGGER.warn("Player {} tried to open GUI for non-existent entity {}",
                    player.method_5477().getString(), entityUuid);
                return;
            }

            // 現在はログ出力のみ
            SharedPetsFabric.LOGGER.info("Player {} requested GUI for entity {}", player.method_5477().getString(), entityUuid);
        });
    }
}
