/*
 * Declares the owner and co-owner screen-opening calls, each given the pet UUID, its ownership
 * data and an entity class name.
 */
package alnoria.sharedpets.common.client;

import java.util.UUID;

import alnoria.sharedpets.common.data.PetOwnershipData;

/**
 * 画面を開くためのインターフェース
 *
 * サーバー側はこのインターフェースのみを参照し、
 * クライアント側のみが実装を提供する
 */
public interface IScreenOpener
{
    void openOwnerScreen(UUID petUuid, PetOwnershipData data, String entityClassName);
    void openCoOwnerScreen(UUID petUuid, PetOwnershipData data, String entityClassName);
}
