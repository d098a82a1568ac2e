package com.zenrolor.wiuandroid;

import android.content.Intent;
import android.preference.Preference;

/**
 * Picks the user's standby picture with the system's picker; the standby screen takes the result
 * (request 10).
 */
class UserBackgroundClickListener implements Preference.OnPreferenceClickListener {
	final BackgroundSettingFragment fragment;

	UserBackgroundClickListener(BackgroundSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		fragment.getActivity().startActivityForResult(intent, 10);
		return true;
	}
}
