/*
 * Forwards each tapped item index in the source dialog to the fragment's source listener as soon
 * as the item is tapped.
 */
package com.zenrolor.wiuandroid;

import android.content.DialogInterface;

class SourceSelectedListener implements DialogInterface.OnClickListener {
	SourceSelectedListener(SourceChooserClickListener sourceDialog) {
		this.parent = sourceDialog;
	}

	final SourceChooserClickListener parent;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.adapter.owner.sourceListener.onSourceSelected(which);
	}
}
