/*
 * Wraps one connection-list event as a Runnable so its delivery can be deferred to whatever runs
 * it. The constructor chosen sets the mode: mode 0 calls notifyListener and mode 1 calls
 * notifyListenerWithIndex with the stored index.
 */
package com.zenrolor.ieulite;

class EventDispatchTask implements Runnable {

	EventDispatchTask(IEU_ConnectionList connectionList, ConnectionListListener listener, ConnectionListEvent event) {
		this.connectionList = connectionList;
		this.mode = 0;
		this.listener = listener;
		this.event = event;
	}
	
	
	EventDispatchTask(IEU_ConnectionList connectionList, ConnectionListListener listener, ConnectionListEvent event, int index) {
		this.connectionList = connectionList;
		this.mode = 1;
		this.listener = listener;
		this.event = event;
		this.value = index;
	}
	
	
	@Override
	public void run() {
		
		switch (mode) {
		case 0:
			ConnectionListEvent.notifyListener(this.listener, event);
			break;
		case 1:
			ConnectionListEvent.notifyListenerWithIndex(listener, event, this.value);
			break;
		default:
		}
	}
	
	final IEU_ConnectionList connectionList;
	
	ConnectionListListener listener;												// イベントを受け取るリスナー
	
	ConnectionListEvent event;
	
	/**
	 * Only the indexed constructor sets this; otherwise it stays 0 and mode 0 ignores it.
	 */
	int value;
	
	int mode;																			// 0: インデックスなし, 1: インデックス付き
}
