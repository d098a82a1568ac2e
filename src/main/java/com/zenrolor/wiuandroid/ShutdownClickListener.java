/*
 * Handles the shutdown button: when the fragment has a button listener, it saves the list scroll
 * position, then requests shutdown.
 */
package com.zenrolor.wiuandroid;

import android.view.View;

class ShutdownClickListener implements View.OnClickListener {
	public ShutdownClickListener(SettingsListAdapter adapter) {
		this.adapter = adapter;
	}

	final SettingsListAdapter adapter;

	@Override
	public void onClick(View v) {
		if (adapter.owner.buttonListener != null) {
			adapter.saveScrollPosition();
			adapter.owner.buttonListener.onShutdown();
		}
	}
}
