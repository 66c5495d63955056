/*
 * One-call send helpers, each wrapping a payload constructor or a fromData factory. The C2S half
 * sends through ClientPlayNetworking over the client's own connection, and the S2C half sends
 * through ServerPlayNetworking to a single given class_3222 player. Every payload sent here is one
 * of the types registered in FabricNetworkHandler, and sending needs that registration to have
 * run. Each C2S sender pairs with a server receiver there, and each S2C sender with a client
 * receiver.
 */
package alnoria.sharedpets.fabric.network;

import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;

import alnoria.sharedpets.common.data.FollowMode;
import alnoria.sharedpets.common.data.PetOwnershipData;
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
* 各種パケット送信メソッド。
* 
* <p>C2S と S2C の送信を統一的に処理します。</p>
*/
public class PacketSenders {
  
  // ========== C2S（クライアント→サーバー） ==========
  
  /**
   * ペットGUI表示リクエストをサーバーに送信します。
    */
  public static void sendOpenPetGuiRequest(UUID entityUuid) {
    // The C2S methods use Fabric's client-only API and take no player argument, because they
    // always send over the current client connection.
    ClientPlayNetworking.send(new C2SOpenPetGuiPacket(entityUuid));
  }
  
  /**
   * 共有オーナーの追加リクエストをサーバーに送信します。
     */
  public static void sendAddCoOwnerRequest(UUID entityUuid, UUID newCoOwnerUuid) {
    ClientPlayNetworking.send(new C2SAddCoOwnerPacket(entityUuid, newCoOwnerUuid));
  }
  
  /**
   * 共有オーナーの削除リクエストをサーバーに送信します。
     */
  public static void sendRemoveCoOwnerRequest(UUID entityUuid, UUID coOwnerUuid) {
    ClientPlayNetworking.send(new C2SRemoveCoOwnerPacket(entityUuid, coOwnerUuid));
  }
  
  /**
   * 追従モード設定リクエストをサーバーに送信します。
    */
  public static void sendSetFollowModeRequest(UUID entityUuid, FollowMode mode, UUID followTargetUuid) {
    // Optional.ofNullable lets callers pass null for followTargetUuid. The packet then carries
    // Optional.empty() instead of a null field.
    ClientPlayNetworking.send(new C2SSetFollowModePacket(entityUuid, mode, Optional.ofNullable(followTargetUuid)));
  }
  
  /**
   * 招待受諾をサーバーに送信します。
   *
   * @param invitationId 招待ID
     */
  public static void sendAcceptInvitation(UUID invitationId) {
    // Accept and decline carry only the invitation ID, with no entity or player UUIDs.
    ClientPlayNetworking.send(new C2SAcceptInvitationPacket(invitationId));
  }
  
  /**
   * 招待拒否をサーバーに送信します。
   *
   * @param invitationId 招待ID
     */
  public static void sendDeclineInvitation(UUID invitationId) {
    ClientPlayNetworking.send(new C2SDeclineInvitationPacket(invitationId));
  }
  
  /**
   * 譲渡リクエストをサーバーに送信します。
    */
  public static void sendTransferOwnership(UUID entityUuid, UUID newOwnerUuid) {
    // The transfer request names the entity and the intended new owner, while the matching S2C
    // notification carries a transferId instead.
    ClientPlayNetworking.send(new C2STransferOwnershipPacket(entityUuid, newOwnerUuid));
  }
  
  // ========== S2C（サーバー→クライアント） ==========
  
  /**
   * ペットデータ同期をクライアントに送信します。
   *
   * @param player  対象プレイヤー
     * @param data    同期するペットデータ
     */
  public static void sendPetDataSync(class_3222 player, UUID entityUuid, PetOwnershipData data) {
    // The packet is built by S2CSyncPetDataPacket.fromData from the entity UUID and the ownership
    // data rather than by a constructor, so what reaches the client depends on that factory.
    ServerPlayNetworking.send(player, S2CSyncPetDataPacket.fromData(entityUuid, data));
  }
  
  /**
   * オーナーGUI表示をクライアントに送信します。
   *
   * @param player       対象プレイヤー
     * @param data         ペットデータ
     * @param entityClass  エンティティクラス
     */
  public static void sendOpenOwnerGui(class_3222 player, UUID entityUuid, PetOwnershipData data, Class<?> entityClass) {
    // entityClass is passed to the packet factory alongside the data. The owner and co-owner GUI
    // senders differ only in which packet type they build.
    ServerPlayNetworking.send(player, S2COpenOwnerGuiPacket.fromData(entityUuid, data, entityClass));
  }
  
  /**
   * 共有オーナーGUI表示をクライアントに送信します。
   *
   * @param player       対象プレイヤー
     * @param data         ペットデータ
     * @param entityClass  エンティティクラス
     */
  public static void sendOpenCoOwnerGui(class_3222 player, UUID entityUuid, PetOwnershipData data, Class<?> entityClass) {
    ServerPlayNetworking.send(player, S2COpenCoOwnerGuiPacket.fromData(entityUuid, data, entityClass));
  }
  
  /**
   * 招待通知をクライアントに送信します。
   *
   * @param target        対象プレイヤー
     * @param invitationId  招待ID
     * @param ownerName     オーナー名
     * @param petName       ペット名
     */
  public static void sendInvitationNotification(class_3222 target, UUID invitationId, String ownerName, String petName) {
    // Owner and pet names arrive as ready-made strings, and this method does no lookup of its own.
    ServerPlayNetworking.send(target, new S2CInvitationNotificationPacket(invitationId, ownerName, petName));
  }
  
  /**
   * 譲渡通知をクライアントに送信します。
   *
   * @param target            対象プレイヤー
     * @param transferId        譲渡ID
     * @param currentOwnerName  現オーナー名
     * @param petName           ペット名
     */
  public static void sendTransferNotification(class_3222 target, UUID transferId, String currentOwnerName, String petName) {
    // Like the invitation notice, this sends ready-made name strings plus an ID that a later reply
    // can refer to.
    ServerPlayNetworking.send(target, new S2CTransferNotificationPacket(transferId, currentOwnerName, petName));
  }
}
