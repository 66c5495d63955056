package alnoria.sharedpets.common.data;

/**
 * ペットデータの保存・取得インターフェース
 *
 * 保存形式の詳細をドメイン層から分離する
 *
 * @param <T> 保存先のデータ型
 */
public interface IPetDataStorage<T> {

    /** NBT保存キー */
    String NBT_KEY = "sharedpets:ownership_data";

    /**
     * PetOwnershipDataをシリアライズ
     * @param data ペット所有権データ
     * @return シリアライズされたデータ
     */
    T serialize(PetOwnershipData data);

    /**
     * デシリアライズ
     * @param data シリアライズされたデータ
     * @return ペット所有権データ
     */
    PetOwnershipData deserialize(T data);

    /**
     * 所有権データを含むかどうかを判定
     * @param data 判定対象のデータ
     * @return 所有権データを含む場合true
     */
    boolean hasOwnershipData(T data);
}
