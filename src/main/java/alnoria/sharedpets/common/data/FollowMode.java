package alnoria.sharedpets.common.data;

/**
 * ペットの追従モード
 *
 * 序数は保存データとパケットに書かれるため、定数の順序を変えてはならない
 */
public enum FollowMode {
    /** オーナーに追従 */
    OWNER,
    /** 指定した共同オーナーに追従 */
    COOWNER,
    /** 最終インタラクト者、または最も近いオーナー/共同オーナーに追従 */
    AUTO;

    /**
     * 序数からモードを取得
     * @param ordinal 保存または送信された序数
     * @return 対応するモード、範囲外ならOWNER
     */
    public static FollowMode fromOrdinal(int ordinal) {
        FollowMode[] values = values();
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : OWNER;
    }
}
