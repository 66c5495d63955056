/*
 * Registers the mod's payload types and receivers with the Fabric networking API. registerPackets
 * binds each C2S and S2C packet ID to its CODEC. registerServerReceivers and
 * registerClientReceivers then attach one handler per ID, which passes the decoded payload and
 * context to that payload's own handle method. Each receiver is keyed by an ID that
 * registerPackets binds, so registerPackets has to run before the receiver methods. Fabric's
 * PayloadTypeRegistry throws on a duplicate registration of the same ID, so registerPackets should
 * run only once.
 */
package alnoria.sharedpets.fabric.network;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

import alnoria.sharedpets.fabric.SharedPetsFabric;
import alnoria.sharedpets.fabric.network.packet.c2s.C2SAcceptInvitationPacket;
import alnoria.sharedpets.fabric.network.packet.c2s.C2SAddCoOwnerPacket;
import alnoria.sharedpets.fabric.network.packet.c2s.C2SDeclineInvitationPacket;
import alnoria.sharedpets.fabric.network.packet.c2s.C2SOpenPetGuiPacket;
import alnoria.sharedpets.fabric.network.packet.c2s.C2SRemoveCoOwnerPacket;
import alnoria.sharedpets.fabric.network.packet.c2s.C2SSetFollowModePacket;
import alnoria.sharedpets.fabric.network.packet.c2s.C2STransferOwnershipPacket;
import alnoria.sharedpets.fabric.network.packet.s2c.S2CInvitationNotificationPacket;
import alnoria.sharedpets.fabric.network.packet.s2c.S2COpenCoOwnerGuiPacket;
import alnoria.sharedpets.fabric.network.packet.s2c.S2COpenOwnerGuiPacket;
import alnoria.sharedpets.fabric.network.packet.s2c.S2CSyncPetDataPacket;
import alnoria.sharedpets.fabric.network.packet.s2c.S2CTransferNotificationPacket;

/**
 * Fabric版ネットワーク ハンドラー。
 * 
 * <p>C2S/S2C パケットのレジストレーションと受信器登録を担当します。</p>
 */
public class FabricNetworkHandler {
    
    /**
     * 全てのパケットタイプをレジストレーションします。
     */
    public static void registerPackets() {
        // C2S パケット登録
        PayloadTypeRegistry.playC2S().register(C2SOpenPetGuiPacket.ID, C2SOpenPetGuiPacket.CODEC);
        // Seven C2S types are registered here, each matched by a receiver in
        // registerServerReceivers. A new client request needs an entry in both places, with the
        // same ID.
        PayloadTypeRegistry.playC2S().register(C2SAddCoOwnerPacket.ID, C2SAddCoOwnerPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(C2SRemoveCoOwnerPacket.ID, C2SRemoveCoOwnerPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(C2SSetFollowModePacket.ID, C2SSetFollowModePacket.CODEC);
        PayloadTypeRegistry.playC2S().register(C2SAcceptInvitationPacket.ID, C2SAcceptInvitationPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(C2SDeclineInvitationPacket.ID, C2SDeclineInvitationPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(C2STransferOwnershipPacket.ID, C2STransferOwnershipPacket.CODEC);
        
        // S2C パケット登録
        PayloadTypeRegistry.playS2C().register(S2CSyncPetDataPacket.ID, S2CSyncPetDataPacket.CODEC);
        // The five S2C types line up one-to-one with the receivers in registerClientReceivers. The
        // server encodes with these codecs and the client decodes with them.
        PayloadTypeRegistry.playS2C().register(S2COpenOwnerGuiPacket.ID, S2COpenOwnerGuiPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(S2COpenCoOwnerGuiPacket.ID, S2COpenCoOwnerGuiPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(S2CInvitationNotificationPacket.ID, S2CInvitationNotificationPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(S2CTransferNotificationPacket.ID, S2CTransferNotificationPacket.CODEC);
        
        // Logged once after all twelve types are registered, so an exception during any register
        // call means this line never appears.
        SharedPetsFabric.LOGGER.info("Registered network packet types");
    }
    
    /**
     * サーバー側（C2S）パケット受信器を登録します。
     */
    public static void registerServerReceivers() {
        // Each handler does no checks of its own and forwards the payload and context unchanged.
        // Any validation of the sender or the target entity therefore lives in the packet's handle
        // method.
        ServerPlayNetworking.registerGlobalReceiver(C2SOpenPetGuiPacket.ID, (payload, context) -> {
            payload.handle(context);
        });
        
        ServerPlayNetworking.registerGlobalReceiver(C2SAddCoOwnerPacket.ID, (payload, context) -> {
            payload.handle(context);
        });
        
        ServerPlayNetworking.registerGlobalReceiver(C2SRemoveCoOwnerPacket.ID, (payload, context) -> {
            payload.handle(context);
        });
        
        ServerPlayNetworking.registerGlobalReceiver(C2SSetFollowModePacket.ID, (payload, context) -> {
            payload.handle(context);
        });
        
        ServerPlayNetworking.registerGlobalReceiver(C2SAcceptInvitationPacket.ID, (payload, context) -> {
            payload.handle(context);
        });
        
        ServerPlayNetworking.registerGlobalReceiver(C2SDeclineInvitationPacket.ID, (payload, context) -> {
            payload.handle(context);
        });
        
        ServerPlayNetworking.registerGlobalReceiver(C2STransferOwnershipPacket.ID, (payload, context) -> {
            payload.handle(context);
        });
        
        // Logged only after all seven server receivers have been attached.
        SharedPetsFabric.LOGGER.info("Registered server-side packet receivers");
    }
    
    /**
     * クライアント側（S2C）パケット受信器を登録します。
     */
    public static void registerClientReceivers() {
        // ClientPlayNetworking belongs to Fabric's client API, so unlike registerServerReceivers
        // this method can only run where client classes are present.
        ClientPlayNetworking.registerGlobalReceiver(S2CSyncPetDataPacket.ID, (payload, context) -> {
            payload.handle(context);
        });
        
        ClientPlayNetworking.registerGlobalReceiver(S2COpenOwnerGuiPacket.ID, (payload, context) -> {
            payload.handle(context);
        });
        
        ClientPlayNetworking.registerGlobalReceiver(S2COpenCoOwnerGuiPacket.ID, (payload, context) -> {
            payload.handle(context);
        });
        
        ClientPlayNetworking.registerGlobalReceiver(S2CInvitationNotificationPacket.ID, (payload, context) -> {
            payload.handle(context);
        });
        
        ClientPlayNetworking.registerGlobalReceiver(S2CTransferNotificationPacket.ID, (payload, context) -> {
            payload.handle(context);
        });
        
        // Logged only after all five client receivers have been attached.
        SharedPetsFabric.LOGGER.info("Registered client-side packet receivers");
    }
}
