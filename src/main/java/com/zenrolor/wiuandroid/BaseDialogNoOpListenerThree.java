package com.zenrolor.wiuandroid;

import android.content.DialogInterface;

/**
 * THIRD DIALOG BUTTON HANDLER WITH AN EMPTY onClick; THE ACTIVITY IS UNREAD.
 */
class BaseDialogNoOpListenerThree implements DialogInterface.OnClickListener
{
	final WiuBaseActivity activity;
	
	BaseDialogNoOpListenerThree(WiuBaseActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {}
}
