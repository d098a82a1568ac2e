/*
 * Receives connection-list change callbacks; ConnectionListEvent maps each event to one of these
 * methods, and EventDispatchTask calls them from a Runnable.
 */
package com.zenrolor.ieulite;

public interface ConnectionListListener { 
	
																					// 接続グループリストが更新された
	void onConnectionListUpdated();
	
	
																					// 内蔵検索グループ(オート接続)が更新された
	void onSearchConnectionUpdated();
	
	
																					// グループが追加された. 引数はグループインデックス.
	void onGroupAdded(int index);
	
	
																					// グループが更新された. 引数はグループインデックス.
	void onGroupUpdated(int index);

																					// 接続が追加された. 引数は接続インデックス.
	void onConnectionAdded(int index);
	
																					// 接続が更新された. 引数は接続インデックス.
	void onConnectionUpdated(int index);
}
