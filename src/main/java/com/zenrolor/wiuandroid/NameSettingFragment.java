/*
 * Settings page for the user name and the picture-mute option. The store is created on attach and
 * the view is filled from it; edits flow back through a text watcher and a check-change listener.
 */
package com.zenrolor.wiuandroid;

import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

public class NameSettingFragment extends Fragment
{
	private EditText nameEdit = null;
	SettingsStore preferenceStore = null;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach (activity);
		// Created here because onAttach runs before onCreateView, so the store already exists when
		// the view is filled.
		preferenceStore = new SettingsStore (activity.getApplicationContext ());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        View result = inflater.inflate(R.layout.fragment_user_name, container, false);
		nameEdit = (EditText) result.findViewById(R.id.user_name_edit);
		// Build.MODEL, the device model string, is passed as the argument to getUserName.
		nameEdit.setText(preferenceStore.getUserName(Build.MODEL));
		// Puts the cursor after the last character, so typing appends to the name.
		nameEdit.setSelection(nameEdit.getText().length());
		nameEdit.addTextChangedListener(new UserNameTextWatcher(this));
		CheckBox pictureIcon = (CheckBox) result.findViewById(R.id.picture_security_check);
		pictureIcon.setChecked(preferenceStore.getPictureMute(false));
		pictureIcon.setOnCheckedChangeListener(new CheckChangeListener(this));
		return result;
	}

	@Override
	public void onDetach()
	{
		super.onDetach ();
	}
}
