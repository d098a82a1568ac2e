/*
 * Saves the login dialog's remember choice to prefs and mirrors it onto the projector screen's
 * rememberCheckBox; the passwordEdit it holds is not read.
 */
package com.zenrolor.wiuandroid;

import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * The login dialog's remember box: the same choice as the projector screen's.
 */
class RememberUserNameListener implements CompoundButton.OnCheckedChangeListener {
	final ProjectorActivity activity;
	final EditText passwordEdit;

	RememberUserNameListener(ProjectorActivity activity, EditText passwordEdit) {
		this.activity = activity;
		this.passwordEdit = passwordEdit;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		activity.prefs.setRemember(isChecked);
		// If a RememberCheckListener is attached to that box, checking it fires the listener,
		// which writes the same value to prefs again.
		activity.rememberCheckBox.setChecked(isChecked);
	}
}
