/*
 * Dialog click listener that finishes the given WiuFragmentActivity, whichever button or item is
 * clicked.
 */
package com.zenrolor.wiuandroid;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener
{
	final WiuFragmentActivity activity;
	
	FinishDialogListener(WiuFragmentActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which)
	{
		activity.finish();
	}
}
