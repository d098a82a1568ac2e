/*
 * Handles the reboot button: when the fragment has a button listener, it saves the list scroll
 * position, then requests a reboot.
 */
package com.zenrolor.wiuandroid;

import android.view.View;

class RebootClickListener implements View.OnClickListener {
	public RebootClickListener(SettingsListAdapter adapter) {
		this.adapter = adapter;
	}

	final SettingsListAdapter adapter;

	@Override
	public void onClick(View v) {
		if (adapter.owner.buttonListener != null) {
			adapter.saveScrollPosition();
			adapter.owner.buttonListener.onReboot();
		}

	}
}
