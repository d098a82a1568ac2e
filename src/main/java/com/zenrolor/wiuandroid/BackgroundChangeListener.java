/*
 * Handles changes to the background check boxes: ticking one stores that box's key as the
 * background, then re-syncs every box and reapplies the image.
 */
package com.zenrolor.wiuandroid;

import android.preference.Preference;

/* package */class BackgroundChangeListener implements Preference.OnPreferenceChangeListener
{
	final BackgroundSettingFragment fragment;

	BackgroundChangeListener (BackgroundSettingFragment f)
	{
		fragment = f;
	}

	@Override
    public boolean onPreferenceChange(final Preference preference, final Object newValue)
	{
		// Unticking is refused by returning false, so a box can only be cleared by ticking
		// another.
		if(Boolean.FALSE.equals(newValue))
			return false;
		else {
			StandbyScreenSettingActivity.backgroundSettings.setBackground(preference.getKey());
			fragment.updateCheckedState();
			fragment.applyBackground();
			return true;
		}
    }
}
