package com.zenrolor.wiuandroid;

import android.content.DialogInterface;

/**
 * Gives up the connection that waits for a password.
 */
class LoginCancelListener implements DialogInterface.OnClickListener {
	final ProjectorActivity activity;

	LoginCancelListener(ProjectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ProjectorManager.getInstance().disconnectAll();
	}
}
