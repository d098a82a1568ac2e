/*
 * Writes the projector screen's remember checkbox state straight to the activity's prefs on every
 * change, and does nothing else.
 */
package com.zenrolor.wiuandroid;

import android.widget.CompoundButton;

/**
 * Keeps the remember choice of the projector screen.
 */
class RememberCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ProjectorActivity activity;

	RememberCheckListener(ProjectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		activity.prefs.setRemember(isChecked);
	}
}
