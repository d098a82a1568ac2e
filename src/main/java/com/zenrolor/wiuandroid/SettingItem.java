/*
 * One settings list row; its type picks the layout the adapter uses for it.
 */
package com.zenrolor.wiuandroid;

class SettingItem {
	public SettingItem(ProjectorControlFragment owner, int type) {
		this.owner = owner;
		this.type = type;
	}

	final ProjectorControlFragment owner;
	private int type;

	public int getType() {
		return type;
	}
}
