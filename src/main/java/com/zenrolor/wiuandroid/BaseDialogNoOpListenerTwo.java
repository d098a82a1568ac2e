package com.zenrolor.wiuandroid;

import android.content.DialogInterface;

/**
 * SECOND DIALOG BUTTON HANDLER WITH AN EMPTY onClick; THE ACTIVITY IS UNREAD.
 */
class BaseDialogNoOpListenerTwo implements DialogInterface.OnClickListener
{
	final WiuBaseActivity activity;
	
	BaseDialogNoOpListenerTwo(WiuBaseActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {}
}
