/*
 * Applies the power-save switch: the value, parsed from its text, is saved to preferences and
 * given to the projector manager as the interrupt setting.
 */
package com.zenrolor.wiuandroid;

import android.preference.Preference;

class PowerSaveChangeListener implements Preference.OnPreferenceChangeListener {
	PowerSaveChangeListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}
	
	private final SettingsFragment fragment;

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		Boolean value = new Boolean(newValue.toString());
		SettingsActivity.preferences.setInterruption(value);
		ProjectorManager.getInstance().setInterruptEnabled(value);
		return true;
	}
}
