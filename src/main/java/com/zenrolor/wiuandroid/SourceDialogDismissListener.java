/*
 * OK-button handler for the source dialog: it dismisses the fragment stored as pendingItem, but
 * only when that fragment exists and its dialog is present and showing.
 */
package com.zenrolor.wiuandroid;

import android.content.DialogInterface;

class SourceDialogDismissListener implements DialogInterface.OnClickListener {
	SourceDialogDismissListener(SourceChooserClickListener sourceDialog) {
		this.parent = sourceDialog;
	}

	final SourceChooserClickListener parent;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (parent.adapter.owner.pendingItem != null && parent.adapter.owner.pendingItem.getDialog()!=null && parent.adapter.owner.pendingItem.getDialog().isShowing()) {
			parent.adapter.owner.pendingItem.dismiss();
		}
	}
}
