/*
 * Dialog click listener whose onClick does nothing; it keeps the WiuBaseActivity it was given but
 * never reads it.
 */
package com.zenrolor.wiuandroid;

import android.content.DialogInterface;

class BaseDialogNoOpListener implements DialogInterface.OnClickListener
{
	final WiuBaseActivity activity;
	
	BaseDialogNoOpListener(WiuBaseActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {}
}
