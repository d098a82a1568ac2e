/*
 * Names the changes a connection list can report and turns each one into the matching
 * ConnectionListListener callback. The first two constants go through notifyListener and carry no
 * argument; the other four carry an index and go through notifyListenerWithIndex. An event sent to
 * the wrong method falls into the default branch and is dropped silently, and a null listener is
 * ignored.
 */
package com.zenrolor.ieulite;

enum ConnectionListEvent {
	didUpdateConnectionList,															// 接続グループリストが更新された
	didUpdateSearchConnection,														// 内蔵検索グループ(オート接続)が更新された
	didAddGroup,																		// グループが追加された. 引き数はグループインデックス.
	didUpdateGroup,																	// グループが更新された. 引き数はグループインデックス.
	didAddConnection,																	// 接続が追加された. 引き数は接続インデックス.
	didUpdateConnection;																// 接続が更新された. 引き数は接続インデックス.
					
																					// イベントをpublicメソッドの引き数に変換しコールバックを実行する
	static void notifyListener(ConnectionListListener listener, ConnectionListEvent event) {
		if (null != listener) {
			switch (event) {
			case didUpdateConnectionList:
				listener.onConnectionListUpdated();
				break;
			case didUpdateSearchConnection:
				listener.onSearchConnectionUpdated();
				break;
			default:
			break;
			}
		}
	}
	
	
																				// イベントをpublicメソッドの引き数に変換しコールバックを実行する(インデックス付き)
	static void notifyListenerWithIndex(ConnectionListListener listener, ConnectionListEvent event, int index) {
		if (null != listener) {
			switch (event) {
			case didAddGroup:
				listener.onGroupAdded(index);
				break;
			case didUpdateGroup:
				listener.onGroupUpdated(index);
				break;
			case didAddConnection:
				listener.onConnectionAdded(index);
				break;
			case didUpdateConnection:
				listener.onConnectionUpdated(index);
				break;
			default:
				break;
			}
		}
	}
}
