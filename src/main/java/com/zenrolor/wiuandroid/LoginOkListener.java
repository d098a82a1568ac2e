/*
 * Shows a connecting progress dialog on ProjectorActivity and asks ProjectorManager to connect to
 * selectedDevice with the typed password.
 */
package com.zenrolor.wiuandroid;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Connects to the chosen projector with the password typed in the login dialog.
 */
class LoginOkListener implements DialogInterface.OnClickListener {
	final ProjectorActivity activity;
	final EditText passwordEdit;

	LoginOkListener(ProjectorActivity activity, EditText passwordEdit) {
		this.activity = activity;
		this.passwordEdit = passwordEdit;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.projector_connecting));
		// DeviceClickListener sets selectedDevice when a row is tapped. The password is passed
		// exactly as typed, even when empty.
		ProjectorManager.getInstance().connectWithPassword(activity.selectedDevice, passwordEdit.getText().toString());
	}
}
