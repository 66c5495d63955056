/*
 * Process-wide singleton that holds pending co-owner invitations and ownership transfers in two
 * concurrent maps keyed by random IDs. A request is created with a 60-second expiry and leaves its
 * map through accept, decline or the expiry sweep. Accept and decline remove the entry first, so
 * only one caller can claim it, and restore re-inserts an entry the caller took but could not use.
 * The has-pending queries scan the maps and ignore entries that are expired but not yet swept.
 */
package alnoria.sharedpets.common.manager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import alnoria.sharedpets.common.data.PendingInvitation;
import alnoria.sharedpets.common.data.PendingTransfer;

/**
 * 共同オーナー招待とオーナー権譲渡の保留状態を管理
 *
 * シングルトンパターンで全体の招待状態を一元管理
 */
public class InvitationManager {

    private static final InvitationManager INSTANCE = new InvitationManager();

    /** 保留中の招待（invitationId -> Invitation） */
    private final Map<UUID, PendingInvitation> invitations = new ConcurrentHashMap<>();

    /** 保留中のオーナー譲渡（transferId -> Transfer） */
    private final Map<UUID, PendingTransfer> transfers = new ConcurrentHashMap<>();

    private InvitationManager() {}

    public static InvitationManager getInstance() {
        return INSTANCE;
    }

    // ==================== 共同オーナー招待 ====================

    /**
     * 招待を作成
     * @return 作成された招待のID
     */
    public UUID createInvitation(UUID petUuid, UUID ownerUuid, UUID targetUuid,
                                  String petName, String ownerName) {
        // Each call gets a fresh random ID, so repeated invitations for the same pet and player
        // are stored as separate entries; this method does not look for an existing one, but
        // hasPendingInvitation can be called first.
        UUID invitationId = UUID.randomUUID();
        PendingInvitation invitation = new PendingInvitation(
                invitationId, petUuid, ownerUuid, targetUuid, petName, ownerName);
        invitations.put(invitationId, invitation);
        return invitationId;
    }

    /**
     * 招待を承認
     * @return 承認された招待（存在しない/期限切れ/対象外の場合null）
     */
    public PendingInvitation acceptInvitation(UUID invitationId, UUID playerUuid) {
        // The atomic remove comes before the checks, so only one concurrent caller can obtain the
        // entry; an entry that fails the expiry or target check is not put back.
        PendingInvitation invitation = invitations.remove(invitationId);
        if (invitation == null) return null;
        if (invitation.isExpired()) return null;
        if (!invitation.getTargetUuid().equals(playerUuid)) return null;
        return invitation;
    }

    /**
     * 承認できなかった招待を元に戻す（ペットが見つからない場合）
     */
    public void restoreInvitation(PendingInvitation invitation) {
        // Re-inserts the same object under its original ID and deadline, so a restored invitation
        // gains no extra time and the next sweep still drops it once expired.
        invitations.put(invitation.getInvitationId(), invitation);
    }

    /**
     * 招待を拒否
     * @return 拒否された招待（存在しない/対象外の場合null）
     */
    public PendingInvitation declineInvitation(UUID invitationId, UUID playerUuid) {
        // Expiry is not checked here, so an expired but unswept invitation can still be declined
        // by its target.
        PendingInvitation invitation = invitations.remove(invitationId);
        if (invitation == null) return null;
        if (!invitation.getTargetUuid().equals(playerUuid)) {
            // 対象外のプレイヤーが拒否しようとした場合は元に戻す
            invitations.put(invitationId, invitation);
            return null;
        }
        return invitation;
    }

    /**
     * 期限切れの招待を取得してクリーンアップ
     * @return 期限切れになった招待のリスト
     */
    public java.util.List<PendingInvitation> tickAndGetExpired() {
        java.util.List<PendingInvitation> expired = new java.util.ArrayList<>();
        // ConcurrentHashMap iterators tolerate concurrent updates and support remove, so entries
        // can be dropped during the walk without a ConcurrentModificationException.
        var it = invitations.entrySet().iterator();
        while (it.hasNext()) {
            var entry = it.next();
            if (entry.getValue().isExpired()) {
                expired.add(entry.getValue());
                it.remove();
            }
        }
        return expired;
    }

    /**
     * 特定のペットとターゲットプレイヤーの招待が存在するかチェック
     */
    public boolean hasPendingInvitation(UUID petUuid, UUID targetUuid) {
        for (PendingInvitation inv : invitations.values()) {
            // Example: a live invitation for pet P to player A makes this true for (P, A) but
            // false for (P, B).
            if (inv.getPetUuid().equals(petUuid) &&
                inv.getTargetUuid().equals(targetUuid) &&
                !inv.isExpired()) {
                return true;
            }
        }
        return false;
    }

    // ==================== オーナー権譲渡 ====================

    /**
     * 譲渡リクエストを作成
     * @return 作成された譲渡リクエストのID
     */
    public UUID createTransfer(UUID petUuid, UUID currentOwnerUuid, UUID targetOwnerUuid,
                                String petName, String currentOwnerName) {
        // Same pattern as createInvitation: a random ID and a 60-second deadline, with no check
        // for an existing transfer on the pet.
        UUID transferId = UUID.randomUUID();
        PendingTransfer transfer = new PendingTransfer(
                transferId, petUuid, currentOwnerUuid, targetOwnerUuid, petName, currentOwnerName);
        transfers.put(transferId, transfer);
        return transferId;
    }

    /**
     * 譲渡を承認
     * @return 承認された譲渡リクエスト（存在しない/期限切れ/対象外の場合null）
     */
    public PendingTransfer acceptTransfer(UUID transferId, UUID playerUuid) {
        // The entry is removed before validation, as in acceptInvitation, so a transfer that is
        // expired or addressed to someone else is gone once this returns null.
        PendingTransfer transfer = transfers.remove(transferId);
        if (transfer == null) return null;
        if (transfer.isExpired()) return null;
        if (!transfer.getTargetOwnerUuid().equals(playerUuid)) return null;
        return transfer;
    }

    /**
     * 承認できなかった譲渡リクエストを元に戻す（ペットが見つからない場合）
     */
    public void restoreTransfer(PendingTransfer transfer) {
        // Puts the same object back, keeping its original deadline.
        transfers.put(transfer.getTransferId(), transfer);
    }

    /**
     * 譲渡を拒否
     * @return 拒否された譲渡リクエスト（存在しない/対象外の場合null）
     */
    public PendingTransfer declineTransfer(UUID transferId, UUID playerUuid) {
        // Like declineInvitation, this restores the entry when the caller is not the target and
        // does not consider expiry.
        PendingTransfer transfer = transfers.remove(transferId);
        if (transfer == null) return null;
        if (!transfer.getTargetOwnerUuid().equals(playerUuid)) {
            // 対象外のプレイヤーが拒否しようとした場合は元に戻す
            transfers.put(transferId, transfer);
            return null;
        }
        return transfer;
    }

    /**
     * 期限切れの譲渡リクエストを取得してクリーンアップ
     * @return 期限切れになった譲渡リクエストのリスト
     */
    public java.util.List<PendingTransfer> tickAndGetExpiredTransfers() {
        java.util.List<PendingTransfer> expired = new java.util.ArrayList<>();
        var it = transfers.entrySet().iterator();
        while (it.hasNext()) {
            var entry = it.next();
            if (entry.getValue().isExpired()) {
                expired.add(entry.getValue());
                it.remove();
            }
        }
        return expired;
    }

    /**
     * 特定のペットに保留中の譲渡があるかチェック
     */
    public boolean hasPendingTransfer(UUID petUuid) {
        for (PendingTransfer transfer : transfers.values()) {
            // Matches on the pet alone, so a live transfer to any target counts.
            if (transfer.getPetUuid().equals(petUuid) && !transfer.isExpired()) {
                return true;
            }
        }
        return false;
    }
}
