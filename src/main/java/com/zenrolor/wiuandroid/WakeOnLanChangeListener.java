/*
 * Applies the switch found under key_wol: the parsed value is stored as banner visibility and
 * passed to OverlayFragment as overlay visibility, and the change is accepted.
 */
package com.zenrolor.wiuandroid;

import android.preference.Preference;

class WakeOnLanChangeListener implements Preference.OnPreferenceChangeListener {
	WakeOnLanChangeListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}
	
	private final SettingsFragment fragment;

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		Boolean value = new Boolean(newValue.toString());
		SettingsActivity.preferences.setBannerVisible(value);
		OverlayFragment.setOverlayVisible(value);
		return true;
	}

}
