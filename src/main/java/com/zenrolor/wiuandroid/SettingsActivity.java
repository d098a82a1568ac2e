package com.zenrolor.wiuandroid;

import android.os.Bundle;

/**
 * The app's settings: the user's name and picture mute above, the preference list below.
 */
public class SettingsActivity extends WiuBaseActivity {
	/** The store the settings list reads and writes; set before the list is made. */
	static SettingsStore preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = new SettingsStore(this);
		setContentView(R.layout.activity_settings);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(R.id.settings_name, new NameSettingFragment())
					.add(R.id.settings_list, new SettingsFragment()).commit();
		}
	}
}
