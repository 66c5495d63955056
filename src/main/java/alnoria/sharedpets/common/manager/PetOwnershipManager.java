/*
 * Process-wide singleton that caches ownership records per entity UUID, remembers the last player
 * to interact with each pet, and gates each change it makes to a record behind a permission check.
 * Each mutating method runs the matching can-check first and returns false without touching the
 * record if it fails, then delegates to PetOwnershipData. Adding or removing co-owners and
 * transferring ownership are owner-only, while follow mode, follow target and sitting are open to
 * the owner and co-owners.
 */
package alnoria.sharedpets.common.manager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import alnoria.sharedpets.common.data.FollowMode;
import alnoria.sharedpets.common.data.PetOwnershipData;

/**
 * ペット所有権管理の統一API
 *
 * 責任:
 * - OwnershipDataのキャッシュ
 * - 権限チェックの一元化
 * - 最終インタラクト者の追跡
 */
public class PetOwnershipManager {

    private static final PetOwnershipManager INSTANCE = new PetOwnershipManager();

    /** OwnershipDataのキャッシュ（エンティティUUID -> データ） */
    private final Map<UUID, PetOwnershipData> cache;

    /** 最終インタラクト者（ペットUUID -> プレイヤーUUID） */
    private final Map<UUID, UUID> lastInteractors = new ConcurrentHashMap<>();

    private PetOwnershipManager() {
        this.cache = new ConcurrentHashMap<>();
    }

    public static PetOwnershipManager getInstance() {
        return INSTANCE;
    }

    // ==================== キャッシュ管理 ====================

    /**
     * キャッシュからOwnershipDataを取得
     * @param entityUuid エンティティのUUID
     * @return キャッシュにあればデータ、なければnull
     */
    public PetOwnershipData getCached(UUID entityUuid) {
        // Returns the stored object itself, so changes made to it are seen by every later reader
        // without calling cache again.
        return cache.get(entityUuid);
    }

    /**
     * OwnershipDataをキャッシュに保存
     * @param entityUuid エンティティのUUID
     * @param data OwnershipData
     */
    public void cache(UUID entityUuid, PetOwnershipData data) {
        // Null keys or values are skipped rather than stored, which ConcurrentHashMap would reject
        // anyway.
        if (entityUuid != null && data != null) {
            cache.put(entityUuid, data);
        }
    }

    /**
     * 全キャッシュを取得
     * @return キャッシュされたOwnershipDataのマップ（変更不可ビュー）
     */
    public Map<UUID, PetOwnershipData> getAllCached() {
        // The wrapper blocks writes through this map but still reflects later cache and remove
        // calls.
        return java.util.Collections.unmodifiableMap(cache);
    }

    /**
     * キャッシュから削除
     */
    public void removeFromCache(UUID entityUuid) {
        cache.remove(entityUuid);
    }

    /**
     * キャッシュをクリア
     */
    public void clearCache() {
        cache.clear();
    }

    // ==================== 最終インタラクト者追跡 ====================

    /**
     * 最終インタラクト者を記録
     * @param petUuid ペットのUUID
     * @param playerUuid インタラクトしたプレイヤーのUUID
     */
    public void setLastInteractor(UUID petUuid, UUID playerUuid) {
        // Null arguments are ignored; a later call for the same pet replaces the earlier player.
        if (petUuid != null && playerUuid != null) {
            lastInteractors.put(petUuid, playerUuid);
        }
    }

    /**
     * 最終インタラクト者を取得
     * @param petUuid ペットのUUID
     * @return 最終インタラクト者のUUID、いなければnull
     */
    public UUID getLastInteractor(UUID petUuid) {
        return lastInteractors.get(petUuid);
    }

    // ==================== 権限チェック ====================

    /**
     * 共同オーナーを追加可能か判定
     * @param data OwnershipData
     * @param playerUuid 操作を試みるプレイヤー
     * @return 追加可能ならtrue
     */
    public boolean canAddCoOwner(PetOwnershipData data, UUID playerUuid) {
        if (data == null || playerUuid == null) return false;
        // Both conditions must hold: for example, the owner of a pet with five co-owners gets
        // false because the limit is reached.
        return data.isOwner(playerUuid) && data.canAddCoOwner();
    }

    /**
     * 共同オーナーを削除可能か判定
     * @param data OwnershipData
     * @param playerUuid 操作を試みるプレイヤー
     * @return 削除可能ならtrue
     */
    public boolean canRemoveCoOwner(PetOwnershipData data, UUID playerUuid) {
        if (data == null || playerUuid == null) return false;
        return data.isOwner(playerUuid);
    }

    /**
     * オーナー権を譲渡可能か判定
     * @param data OwnershipData
     * @param playerUuid 操作を試みるプレイヤー
     * @return 譲渡可能ならtrue
     */
    public boolean canTransferOwnership(PetOwnershipData data, UUID playerUuid) {
        if (data == null || playerUuid == null) return false;
        return data.isOwner(playerUuid);
    }

    /**
     * 追従モードを変更可能か判定
     * @param data OwnershipData
     * @param playerUuid 操作を試みるプレイヤー
     * @return 変更可能ならtrue（オーナーまたは共同オーナー）
     */
    public boolean canChangeFollowMode(PetOwnershipData data, UUID playerUuid) {
        if (data == null || playerUuid == null) return false;
        return data.isOwnerOrCoOwner(playerUuid);
    }

    /**
     * 座らせ/立たせを操作可能か判定
     * @param data OwnershipData
     * @param playerUuid 操作を試みるプレイヤー
     * @return 操作可能ならtrue（オーナーまたは共同オーナー）
     */
    public boolean canToggleSit(PetOwnershipData data, UUID playerUuid) {
        if (data == null || playerUuid == null) return false;
        return data.isOwnerOrCoOwner(playerUuid);
    }

    // ==================== 共同オーナー管理 ====================

    /**
     * 共同オーナーを追加
     * @return 追加成功ならtrue
     */
    public boolean addCoOwner(PetOwnershipData data, UUID requestingPlayer, UUID newCoOwner) {
        // The permission check comes first, so a non-owner gets false even when the target is
        // invalid.
        if (!canAddCoOwner(data, requestingPlayer)) {
            return false;
        }
        // オーナー自身は共同オーナーになれない
        if (newCoOwner == null || newCoOwner.equals(data.getOwnerUuid())) {
            return false;
        }
        // data.addCoOwner still rejects duplicates and a full list, so passing canAddCoOwner does
        // not guarantee success.
        return data.addCoOwner(newCoOwner);
    }

    /**
     * 共同オーナーを削除
     * @return 削除成功ならtrue
     */
    public boolean removeCoOwner(PetOwnershipData data, UUID requestingPlayer, UUID coOwnerToRemove) {
        if (!canRemoveCoOwner(data, requestingPlayer)) {
            return false;
        }
        // Returns false when the player was not a co-owner; if they were the follow target,
        // removeCoOwner resets the mode to OWNER.
        return data.removeCoOwner(coOwnerToRemove);
    }

    /**
     * オーナー権を譲渡
     * 譲渡時に全ての共同オーナーはクリアされる
     * @return 譲渡成功ならtrue
     */
    public boolean transferOwnership(PetOwnershipData data, UUID requestingPlayer, UUID newOwner) {
        if (!canTransferOwnership(data, requestingPlayer)) {
            return false;
        }
        if (newOwner == null) {
            return false;
        }
        // Clearing after the owner change means the new owner is not left in the co-owner list.
        // Example: mode COOWNER following B, transfer to B: owner becomes B, the list is emptied
        // and the mode falls back to OWNER with no target, so the pet follows B as owner.
        data.setOwnerUuid(newOwner);
        // 譲渡時は全ての共同オーナーをクリア
        data.clearCoOwners();
        return true;
    }

    // ==================== 追従モード管理 ====================

    /**
     * 追従モードを変更
     * @return 変更成功ならtrue
     */
    public boolean changeFollowMode(PetOwnershipData data, UUID requestingPlayer, FollowMode newMode) {
        if (!canChangeFollowMode(data, requestingPlayer)) {
            return false;
        }
        // A null mode becomes OWNER inside setFollowMode, and any mode other than COOWNER clears
        // the target.
        data.setFollowMode(newMode);
        return true;
    }

    /**
     * 追従対象を設定
     * @return 設定成功ならtrue
     */
    public boolean setFollowTarget(PetOwnershipData data, UUID requestingPlayer, UUID targetUuid) {
        if (!canChangeFollowMode(data, requestingPlayer)) {
            return false;
        }
        // A co-owner may point the pet at any co-owner, themselves included. The owner is a valid
        // target only if also listed as a co-owner, and a null target clears the target.
        return data.setFollowTargetUuid(targetUuid);
    }
}
