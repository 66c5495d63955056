/*
 * Immutable record of one ownership-transfer request from the current owner to a target player for
 * one pet, with display names and an expiry fixed at construction. InvitationManager stores these
 * by transfer ID and calls isExpired on acceptance, during cleanup and when checking for an
 * outstanding transfer on a pet.
 */
package alnoria.sharedpets.common.data;

import java.util.UUID;

/**
 * 保留中のオーナー権譲渡リクエスト
 *
 * リクエストを送信してから承認/拒否されるまでの状態を保持
 */
public class PendingTransfer {

    /** 有効期限（ミリ秒）60秒 */
    public static final long TIMEOUT_MS = 60000L;

    private final UUID transferId;
    private final UUID petUuid;
    private final UUID currentOwnerUuid;
    private final UUID targetOwnerUuid;
    private final String petName;
    private final String currentOwnerName;
    /**
     * Absolute deadline in milliseconds since the epoch, computed once as
     * System.currentTimeMillis() plus 60,000; the field is final, so the deadline cannot be
     * extended.
     */
    private final long expireTime;

    public PendingTransfer(UUID transferId, UUID petUuid, UUID currentOwnerUuid,
                           UUID targetOwnerUuid, String petName, String currentOwnerName) {
        this.transferId = transferId;
        this.petUuid = petUuid;
        this.currentOwnerUuid = currentOwnerUuid;
        this.targetOwnerUuid = targetOwnerUuid;
        this.petName = petName;
        this.currentOwnerName = currentOwnerName;
        this.expireTime = System.currentTimeMillis() + TIMEOUT_MS;
    }

    public UUID getTransferId() {
        return transferId;
    }

    public UUID getPetUuid() {
        return petUuid;
    }

    public UUID getCurrentOwnerUuid() {
        return currentOwnerUuid;
    }

    public UUID getTargetOwnerUuid() {
        return targetOwnerUuid;
    }

    public String getPetName() {
        return petName;
    }

    public String getCurrentOwnerName() {
        return currentOwnerName;
    }

    public long getExpireTime() {
        return expireTime;
    }

    /**
     * The comparison is strict, so the request still counts as live at exactly expireTime.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() > expireTime;
    }

    @Override
    public String toString() {
        return "PendingTransfer{" +
                "id=" + transferId +
                ", pet=" + petUuid +
                ", from=" + currentOwnerUuid +
                ", to=" + targetOwnerUuid +
                ", expired=" + isExpired() +
                '}';
    }
}
