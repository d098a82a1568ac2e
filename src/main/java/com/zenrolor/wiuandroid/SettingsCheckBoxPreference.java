/*
 * Checkbox preference drawn with a custom widget layout. Every construction also points a static
 * field, shared by all instances, at the default shared preferences for the given context, so the
 * newest instance's context wins.
 */
package com.zenrolor.wiuandroid;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

public class SettingsCheckBoxPreference extends CheckBoxPreference{
    
    private static SharedPreferences preferences;
    
    public SettingsCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        setWidgetLayoutResource(R.layout.checkbox_preference);
    }

}
