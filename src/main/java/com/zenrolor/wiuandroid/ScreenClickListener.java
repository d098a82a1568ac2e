package com.zenrolor.wiuandroid;

import android.content.Intent;
import android.preference.Preference;

/**
 * Picks the user's standby picture from the albums; a tap there comes back with the picture.
 */
class ScreenClickListener implements Preference.OnPreferenceClickListener {
	final BackgroundSettingFragment fragment;

	ScreenClickListener(BackgroundSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		fragment.startActivity(new Intent(fragment.getActivity(), StandbyAlbumSelectActivity.class));
		return true;
	}
}
