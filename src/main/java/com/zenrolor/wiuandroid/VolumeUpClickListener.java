/*
 * Handles the volume-up button: when the fragment has a button listener, it saves the list scroll
 * position, then requests a higher volume.
 */
package com.zenrolor.wiuandroid;

import android.view.View;

class VolumeUpClickListener implements View.OnClickListener {
	public VolumeUpClickListener(SettingsListAdapter adapter) {
		this.adapter = adapter;
	}

	final SettingsListAdapter adapter;

	@Override
	public void onClick(View v) {
		if (adapter.owner.buttonListener != null) {
			adapter.saveScrollPosition();
			adapter.owner.buttonListener.onVolumeUp();
		}

	}
}
