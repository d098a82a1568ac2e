package com.zenrolor.ieulite;

/**
 ITSの状態を表す（遷移）
 */
public enum ItsState {
    /** 状態未定義 */
    ITS_STATE_UNKNOWN,
    /** 機能無効な状態 */
    ITS_STATE_DISABLED,
    /** 切断状態 */
    ITS_STATE_DISCONNECTED,
    /** 再接続状態 */
    ITS_STATE_RECONNECTING,
    /** 接続初期状態 */
    ITS_STATE_ZERO,
    /** TOP接続情報受信状態 */
    ITS_STATE_WAIT_INFO,
    /** RUN接続要求受信状態 */
    ITS_STATE_WAIT_RUN,
    /** RUN状態 */
    ITS_STATE_REDY_RUN,
    /** PJ_READY接続通知受信状態 */
    ITS_STATE_WAIT_PJ_READY,
    /** PJ_READY状態 */
    ITS_STATE_REDY_PJ_READY,
    /** 接続中状態 */
    ITS_STATE_CONNECTING,
    /** 接続中状態 (トップ画面) */
    ITS_STATE_CONNECTED_TOP,
    /** 節電状態 */
    ITS_STATE_SUSPENDED,
    /** 動画キャプチャ中 */
    ITS_STATE_TRANSFER,
    /** 接続中状態 (キャプチャ) */
    ITS_STATE_CONNECTED_BTM,

};
