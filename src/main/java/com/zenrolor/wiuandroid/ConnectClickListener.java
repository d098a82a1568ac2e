/*
 * Handles the connect button: when the fragment has a button listener, it saves the list scroll
 * position, then requests a connection.
 */
package com.zenrolor.wiuandroid;

import android.view.View;

class ConnectClickListener implements View.OnClickListener {
	public ConnectClickListener(SettingsListAdapter adapter) {
		this.adapter = adapter;
	}

	final SettingsListAdapter adapter;

	@Override
	public void onClick(View v) {
		if (adapter.owner.buttonListener != null) {
			adapter.saveScrollPosition();
			adapter.owner.buttonListener.onConnect();
		}
	}
}
