/*
 * Builds the preferences screen from XML and sets the power-save and key_wol switches from stored
 * values, each with a change listener attached. It also shows the stored image quality in the
 * custom preference summary, then pushes that quality to the projector manager before starting
 * capture.
 */
package com.zenrolor.wiuandroid;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;

public class SettingsFragment extends PreferenceFragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		CustomDialogPreference customPref = (CustomDialogPreference) findPreference(getString(R.string.key_customize));
		PreferenceScreen restorePref = (PreferenceScreen) findPreference(getString(R.string.key_restore));
		
		SwitchPreference saveMode = (SwitchPreference) findPreference(getString(R.string.key_power_save));
		// The manager's current interrupt state is the fallback when no power-save value is
		// stored.
		saveMode.setChecked(SettingsActivity.preferences.getInterruption(ProjectorManager.getInstance().isInterruptEnabled()));
		saveMode.setOnPreferenceChangeListener(new PowerSaveChangeListener(this));
		SwitchPreference wol = (SwitchPreference) findPreference(getString(R.string.key_wol));
		wol.setChecked(SettingsActivity.preferences.getBannerVisible(true));
		wol.setOnPreferenceChangeListener(new WakeOnLanChangeListener(this));
		// 75 is used when no quality is stored, so the summary then reads the quality label
		// followed by 75.
		int quality = SettingsActivity.preferences.getQuality(75);
		customPref.setSummary(getString(R.string.settings_quality) + String.valueOf(quality));
		ProjectorManager.getInstance().setImageQuality(quality);
		ProjectorManager.getInstance().beginCapture();
	}
}
