package com.zenrolor.wiuandroid;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the user's name, which the projector shows, and hands it to the projector.
 */
class DeviceNameWatcher implements TextWatcher {
	final ProjectorActivity activity;

	DeviceNameWatcher(ProjectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.prefs.setUserName(s.toString());
		ProjectorManager.getInstance().updateUserName(s.toString());
	}
}
