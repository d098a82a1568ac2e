/*
 * Negative-button handler for the forget confirmation dialog; it does nothing, so cancelling only
 * closes the dialog.
 */
package com.zenrolor.wiuandroid;

import android.content.DialogInterface;

class ForgetCancelListener implements DialogInterface.OnClickListener {
	ForgetCancelListener(ForgetClickListener forgetListener) {
		this.parent = forgetListener;
	}

	final ForgetClickListener parent;

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
