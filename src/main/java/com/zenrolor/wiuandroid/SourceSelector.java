package com.zenrolor.wiuandroid;

/**
 * 表示Source切替のためのコールバックメソッドを定義するインタフェース
 */
public interface SourceSelector {
	/**
	 * 指定された値でSource切替する
	 * 
	 * @param source
	 *            Sourceのインデックス
	 */
	public void onSourceSelected(int source);
	
	/**
	 * 現在のSource切替状態を取得する
	 * 
	 * @return 現在のSourceのインデックス
	 */
	public int getCurrentSource();
	
	/**
	 * Source一覧が無い場合に呼ばれる
	 */
	public void showNoSource();
}
