package com.zenrolor.wiuandroid;

import android.content.DialogInterface;

class FinishDialogListenerTwo implements DialogInterface.OnClickListener
{
	final WiuFragmentActivity activity;
	
	FinishDialogListenerTwo(WiuFragmentActivity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * SAME AS FinishDialogListenerOne: ANY CLICK FINISHES THE ACTIVITY.
	 */
	public void onClick(DialogInterface dialog, int which)
	{
		activity.finish();
	}
}
