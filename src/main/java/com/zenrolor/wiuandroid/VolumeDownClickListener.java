/*
 * Handles the volume-down button: when the fragment has a button listener, it saves the list
 * scroll position, then requests a lower volume.
 */
package com.zenrolor.wiuandroid;

import android.view.View;

class VolumeDownClickListener implements View.OnClickListener {
	public VolumeDownClickListener(SettingsListAdapter adapter) {
		this.adapter = adapter;
	}

	final SettingsListAdapter adapter;

	@Override
	public void onClick(View v) {
		if (adapter.owner.buttonListener != null) {
			adapter.saveScrollPosition();
			adapter.owner.buttonListener.onVolumeDown();
		}

	}
}
