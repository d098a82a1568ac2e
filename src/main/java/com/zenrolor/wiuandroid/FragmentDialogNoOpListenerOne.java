package com.zenrolor.wiuandroid;

import android.content.DialogInterface;

/**
 * EMPTY BUTTON HANDLER FOR DIALOGS OF A WiuFragmentActivity.
 */
class FragmentDialogNoOpListenerOne implements DialogInterface.OnClickListener
{
	final WiuFragmentActivity activity;
	
	FragmentDialogNoOpListenerOne(WiuFragmentActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {}
}
