/*
 * Mutable ownership record for one pet: an owner, at most five co-owners in insertion order, and a
 * follow mode with an optional co-owner target. The mutators keep the target consistent with the
 * list: removing the targeted co-owner or clearing all co-owners resets COOWNER mode, setting a
 * target needs an existing co-owner and switches to COOWNER, and getEffectiveFollowTarget resolves
 * mode plus target into the UUID to follow. PetOwnershipManager runs the permission checks before
 * calling these mutators.
 */
package alnoria.sharedpets.common.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * ペットの所有権データを保持するドメインオブジェクト
 *
 * Minecraftへの依存なし（保存形式はIPetDataStorage側で扱う）
 */
public class PetOwnershipData {

    /** 共同オーナーの最大数 */
    public static final int MAX_CO_OWNERS = 5;

    /** オーナーのUUID */
    private UUID ownerUuid;

    /** 共同オーナーのUUIDリスト */
    private final List<UUID> coOwnerUuids = new ArrayList<>();

    /** 追従モード */
    private FollowMode followMode = FollowMode.OWNER;

    /** 共同オーナー追従時の対象UUID */
    private UUID followTargetUuid = null;

    public PetOwnershipData() {
    }

    public PetOwnershipData(UUID ownerUuid) {
        this();
        this.ownerUuid = ownerUuid;
    }

    public UUID getOwnerUuid() {
        return ownerUuid;
    }

    public void setOwnerUuid(UUID ownerUuid) {
        this.ownerUuid = ownerUuid;
    }

    /**
     * 指定プレイヤーがオーナーかどうかを判定
     */
    public boolean isOwner(UUID playerUuid) {
        return ownerUuid != null && ownerUuid.equals(playerUuid);
    }

    public List<UUID> getCoOwnerUuids() {
        // Read-only view over the live list, so it reflects later changes; mutation must go
        // through addCoOwner and removeCoOwner.
        return Collections.unmodifiableList(coOwnerUuids);
    }

    /**
     * 指定プレイヤーが共同オーナーかどうかを判定
     */
    public boolean isCoOwner(UUID playerUuid) {
        return coOwnerUuids.contains(playerUuid);
    }

    /**
     * 指定プレイヤーがオーナーまたは共同オーナーかどうかを判定
     */
    public boolean isOwnerOrCoOwner(UUID playerUuid) {
        return isOwner(playerUuid) || isCoOwner(playerUuid);
    }

    /**
     * 共同オーナーを追加（制限チェックあり）
     * @return 追加成功ならtrue、null・制限超過・既存ならfalse
     */
    public boolean addCoOwner(UUID playerUuid) {
        // Checks run in the order null, duplicate, capacity, so with five co-owners already
        // present any new UUID is rejected. The owner is not excluded here;
        // PetOwnershipManager.addCoOwner does that.
        if (playerUuid == null) return false;
        if (coOwnerUuids.contains(playerUuid)) return false;
        if (coOwnerUuids.size() >= MAX_CO_OWNERS) return false;
        coOwnerUuids.add(playerUuid);
        return true;
    }

    /**
     * 共同オーナーを削除
     * 追従先であれば追従モードをOWNERにリセット
     * @return 削除成功ならtrue
     */
    public boolean removeCoOwner(UUID playerUuid) {
        boolean removed = coOwnerUuids.remove(playerUuid);
        // Testing removed first avoids calling equals on a null argument: addCoOwner never stores
        // null, so remove(null) returns false. Only removing the current follow target resets the
        // mode.
        if (removed && playerUuid.equals(followTargetUuid)) {
            followMode = FollowMode.OWNER;
            followTargetUuid = null;
        }
        return removed;
    }

    /**
     * 共同オーナーを追加可能か判定
     */
    public boolean canAddCoOwner() {
        return coOwnerUuids.size() < MAX_CO_OWNERS;
    }

    /**
     * 共同オーナーの数を取得
     */
    public int getCoOwnerCount() {
        return coOwnerUuids.size();
    }

    /**
     * 全ての共同オーナーをクリア
     * 追従モードがCOOWNERの場合はOWNERにリセット
     */
    public void clearCoOwners() {
        coOwnerUuids.clear();
        if (followMode == FollowMode.COOWNER) {
            followMode = FollowMode.OWNER;
            followTargetUuid = null;
        }
    }

    public FollowMode getFollowMode() {
        return followMode;
    }

    /**
     * 追従モードを設定（nullならOWNER）
     * COOWNER以外に変更する場合はfollowTargetUuidをクリア
     */
    public void setFollowMode(FollowMode followMode) {
        // A COOWNER mode set here keeps any existing target, which may be null;
        // getEffectiveFollowTarget then falls back to the owner.
        this.followMode = followMode != null ? followMode : FollowMode.OWNER;
        // COOWNER以外ではtargetをクリア
        if (this.followMode != FollowMode.COOWNER) {
            this.followTargetUuid = null;
        }
    }

    public UUID getFollowTargetUuid() {
        return followTargetUuid;
    }

    /**
     * 追従対象の共同オーナーを設定
     * @return 設定成功ならtrue（対象が共同オーナーでない場合false）
     */
    public boolean setFollowTargetUuid(UUID targetUuid) {
        // Passing null clears the target but leaves the mode unchanged, so a COOWNER mode then
        // resolves to the owner.
        if (targetUuid == null) {
            this.followTargetUuid = null;
            return true;
        }
        if (!isCoOwner(targetUuid)) {
            return false;
        }
        this.followTargetUuid = targetUuid;
        this.followMode = FollowMode.COOWNER; // 自動的にCOOWNERモードに
        return true;
    }

    /**
     * 現在の追従対象UUIDを取得
     * @return OWNER: オーナーUUID, COOWNER: 対象UUID, それ以外: null
     */
    public UUID getEffectiveFollowTarget() {
        // Example: mode COOWNER with a null target returns ownerUuid; any mode other than OWNER or
        // COOWNER returns null.
        return switch (followMode) {
            case OWNER -> ownerUuid;
            case COOWNER -> followTargetUuid != null ? followTargetUuid : ownerUuid; // フォールバック
            default -> null;
        };
    }

    /**
     * コピーを作成
     */
    public PetOwnershipData copy() {
        // The co-owners go into the copy's own list, so later changes to either object do not
        // affect the other; the UUIDs themselves are immutable and shared.
        PetOwnershipData copy = new PetOwnershipData(ownerUuid);
        copy.coOwnerUuids.addAll(this.coOwnerUuids);
        copy.followMode = this.followMode;
        copy.followTargetUuid = this.followTargetUuid;
        return copy;
    }

    @Override
    public String toString() {
        return "PetOwnershipData{" +
                "owner=" + ownerUuid +
                ", coOwners=" + coOwnerUuids.size() +
                ", followMode=" + followMode +
                ", followTarget=" + followTargetUuid +
                '}';
    }
}
