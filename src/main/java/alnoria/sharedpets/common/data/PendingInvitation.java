/*
 * Immutable record of one co-owner invitation: who invited whom for which pet, plus display names,
 * with an expiry fixed at construction. InvitationManager creates these, stores them by invitation
 * ID and checks isExpired before acceptance and during cleanup.
 */
package alnoria.sharedpets.common.data;

import java.util.UUID;

/**
 * 保留中の共同オーナー招待
 *
 * リクエストを送信してから承認/拒否されるまでの状態を保持
 */
public class PendingInvitation {

    /** 有効期限（ミリ秒）60秒 */
    public static final long TIMEOUT_MS = 60000L;

    private final UUID invitationId;
    private final UUID petUuid;
    private final UUID ownerUuid;
    private final UUID targetUuid;
    private final String petName;
    private final String ownerName;
    /**
     * Absolute wall-clock deadline in milliseconds, set once as creation time plus TIMEOUT_MS;
     * e.g. created at 1,000 gives 61,000.
     */
    private final long expireTime;

    public PendingInvitation(UUID invitationId, UUID petUuid, UUID ownerUuid,
                             UUID targetUuid, String petName, String ownerName) {
        this.invitationId = invitationId;
        this.petUuid = petUuid;
        this.ownerUuid = ownerUuid;
        this.targetUuid = targetUuid;
        this.petName = petName;
        this.ownerName = ownerName;
        this.expireTime = System.currentTimeMillis() + TIMEOUT_MS;
    }

    public UUID getInvitationId() {
        return invitationId;
    }

    public UUID getPetUuid() {
        return petUuid;
    }

    public UUID getOwnerUuid() {
        return ownerUuid;
    }

    public UUID getTargetUuid() {
        return targetUuid;
    }

    public String getPetName() {
        return petName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public long getExpireTime() {
        return expireTime;
    }

    /**
     * The comparison is strictly greater-than, so the invitation is still valid at exactly
     * expireTime; with expireTime 61,000 it first reports expired at 61,001.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() > expireTime;
    }

    @Override
    public String toString() {
        return "PendingInvitation{" +
                "id=" + invitationId +
                ", pet=" + petUuid +
                ", owner=" + ownerUuid +
                ", target=" + targetUuid +
                ", expired=" + isExpired() +
                '}';
    }
}
