/*
 * Does nothing on click: the AlertDialog button closes the dialog and, unlike IpAddressOkListener,
 * starts no search.
 */
package com.zenrolor.wiuandroid;

import android.content.DialogInterface;

/**
 * Closes the address dialog; nothing is searched.
 */
class IpAddressCancelListener implements DialogInterface.OnClickListener {
	final ProjectorActivity activity;

	IpAddressCancelListener(ProjectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
