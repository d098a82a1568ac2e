/*
 * Positive-button handler for the forget confirmation; it reaches the fragment through the
 * originating ForgetClickListener and calls onForget when a button listener is set.
 */
package com.zenrolor.wiuandroid;

import android.content.DialogInterface;

class ForgetConfirmListener implements DialogInterface.OnClickListener {
	ForgetConfirmListener(ForgetClickListener forgetListener) {
		this.parent = forgetListener;
	}

	final ForgetClickListener parent;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (parent.adapter.owner.buttonListener != null) {
			parent.adapter.owner.buttonListener.onForget();
		}
	}
}
