package com.zenrolor.wiuandroid;

import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the user's name, which the projector shows, and hands it to the projector.
 */
class UserNameTextWatcher implements TextWatcher {
	private final SettingsStore store;

	UserNameTextWatcher(NameSettingFragment fragment) {
		this(fragment.preferenceStore);
	}

	UserNameTextWatcher(SettingsStore store) {
		this.store = store;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		store.setUserName(s.toString());
		// An empty name presents as the phone's model, as on the projector screen.
		ProjectorManager.getInstance().updateUserName(s.length() == 0 ? Build.MODEL : s.toString());
	}
}
