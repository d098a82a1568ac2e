package com.zenrolor.ieulite;

/*
 * 共通コントロール関数(PJC)
 */

public enum PjcFunction {
    /**
     * Each constant's ordinal follows this listing order, so inserting or reordering entries
     * changes the ordinal of every later constant.
     */
    PJC_FNC_ID_EXIT,					// ライブラリ解放
    PJC_FNC_NOT_RUN,					// 未実行中
    PJC_FNC_POWER_ON,					// 電源ON操作
    PJC_FNC_POWER_OFF,					// 電源OFF操作
    PJC_FNC_GET_BASIC_INFO,				// プロジェクター基本情報取得
    PJC_FNC_GET_MODEL_INFO,				// プロジェクター型名情報取得
    PJC_FNC_GET_ERR_STATE,				// エラーステータス取得
    PJC_FNC_GET_ALL_INFO,				// 全情報取得(受信)
    PJC_FNC_GET_ALL_INFO_MULTI,			// マルチキャスト使用での全情報取得(要求)
    PJC_FNC_GET_ALL_INFO_ALL_PJ,		// 全台情報取得(全台に要求送信)
    _PJC_FNC_SET_NAME,					// プロジェクター名設定
    PJC_FNC_GET_NAME,					// プロジェクター名取得
    PJC_FNC_GET_PJID,					// プロジェクターID取得
    PJC_FNC_GET_SRC_LIST,				// ソース一覧取得
    PJC_FNC_GET_SRC_NAME,				// 単一ソース名称取得
    PJC_FNC_GET_ALL_SRC,				// 全ソース名称取得
    PJC_FNC_CHG_SRC,					// クリック操作
    PJC_FNC_INC_VOLUME,					// 音量調整+
    PJC_FNC_DEC_VOLUME,					// 音量調整-
    PJC_FNC_SET_VOLUME,					// 音量調整(設定値指定)
    PJC_FNC_GET_VOLUME,					// 音量調整(現在値取得)
    PJC_FNC_MUTE_SOUND,					// 音声消音操作(CST使用時はムービー音も消音)
    PJC_FNC_RESUME_SOUND,				// 音声消音復帰(CST使用時はムービー音も再生)
    PJC_FNC_MUTE_PICTURE,				// 映像消音操作(CST使用時はムービー映像も消音)
    PJC_FNC_FREEZE_PICTURE,				// 静止画操作
    PJC_FNC_RESUME_PICTURE,				// 静止画消音復帰(CST使用時はムービー映像も再生)
    PJC_FNC_GET_PANEL_SIZE,				// 解像度取得
    PJC_FNC_IEU_START,					// IEUライブラリ(+CDI)の起動(接続時は、接続)
    PJC_FNC_IEU_STOP,					// IEUライブラリ(+CDI)の停止
    PJC_FNC_IEU_GET_STATE,				// IEUライブラリ(+CDI)の状態取得(実行フラグ,接続状態,接続先イメージ表示用ファイルパス)
    PJC_FNC_IEU_SET_STATE,				// IEUライブラリ(+CDI)の状態設定(実行フラグ,接続状態,接続先イメージ表示用ファイル)
    PJC_FNC_GCT_GET_CAPABILITY,			// 幾何補正(GCT)機能の取得
    PJC_FNC_GCT_SAVE_SETTINGS,			// 幾何補正(GCT)設定の保存
    PJC_FNC_GCT_LOAD_SETTINGS,			// 幾何補正(GCT)ID設定の読み込み(テスト検証時用)
    PJC_FNC_GCT_LOAD_SETTINGS_AUTO,		// 幾何補正(GCT)ID設定の読み込み(内部コントロール用)(現ソース起動時の実行)
    PJC_FNC_GCT_DELETE_SETTINGS,		// 幾何補正(GCT)ID設定の削除
    PJC_FNC_GCT_CERT_DEVICE,			// デバイス別幾何補正設定方式の有効無効登録
    PJC_FNC_MOVIE_GET_CAPABILITY_ALL,	// IEU_MOV_GetCapabilityAllを実行
    PJC_FNC_MOVIE_START,				// IEU_MOV_Startを実行
    PJC_FNC_MOVIE_CLEAN,				// IEU_MOV_Cleanを実行
    PJC_FNC_MOVIE_OPEN,					// IEU_MOV_Openを実行
    PJC_FNC_MOVIE_CLOSE,				// IEU_MOV_Closeを実行
    PJC_FNC_MOVIE_TRICKPLAY,			// IEU_MOV_TrickPlayを実行
    PJC_FNC_MOVIE_SETPOSITION,			// IEU_MOV_SetPositionを実行
    PJC_FNC_MOVIE_GETSTATUS,			// IEU_MOV_GetStatusを実行
    /**
     * Add new functions above this entry so PJC_FNC_NOT_DEFINED stays last; its ordinal then
     * equals the number of defined functions.
     */
    PJC_FNC_MOVIE_GETFILEINFO,			// IEU_MOV_GetFileInfoを実行
    //以下最大値
    PJC_FNC_NOT_DEFINED;

    }
