/*
 * Handles the disconnect button: when the fragment has a button listener, it saves the list scroll
 * position first, then requests disconnection.
 */
package com.zenrolor.wiuandroid;

import android.view.View;

class DisconnectClickListener implements View.OnClickListener {
	public DisconnectClickListener(SettingsListAdapter adapter) {
		this.adapter = adapter;
	}

	final SettingsListAdapter adapter;

	@Override
	public void onClick(View v) {
		if (adapter.owner.buttonListener != null) {
			adapter.saveScrollPosition();
			adapter.owner.buttonListener.onDisconnectRequested();
		}
	}
}
