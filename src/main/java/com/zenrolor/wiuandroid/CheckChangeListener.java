package com.zenrolor.wiuandroid;

import android.widget.CompoundButton;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener
{
	final NameSettingFragment fragment;

	CheckChangeListener (NameSettingFragment f)
	{
		fragment = f;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Every toggle is persisted immediately. Nothing is batched.
		fragment.preferenceStore.setPictureMute (isChecked);
		// Projectors connected from now on start with the picture muted or not.
		ProjectorManager.getInstance().setInitialMute (isChecked);
	}
}
