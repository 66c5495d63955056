/*
 * Holds one process-wide IScreenOpener in a static field, set from the client side and read back
 * by other code; it stays null until setScreenOpener is called.
 */
package alnoria.sharedpets.common.client;

/**
 * クライアント側プロキシ
 *
 * 画面を開く処理はインターフェース(IScreenOpener)経由でのみ行い、
 * 実装はクライアント側から設定される
 */
public class ClientProxy
{
    private static IScreenOpener screenOpener = null;

    /**
     * ScreenOpenerを設定
     */
    public static void setScreenOpener(IScreenOpener opener)
    {
        screenOpener = opener;
    }

    /**
     * ScreenOpenerを取得（未設定ならnull）
     */
    public static IScreenOpener getScreenOpener()
    {
        return screenOpener;
    }
}
