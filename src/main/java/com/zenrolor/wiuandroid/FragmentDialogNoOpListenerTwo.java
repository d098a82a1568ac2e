package com.zenrolor.wiuandroid;

import android.content.DialogInterface;

/**
 * SECOND EMPTY BUTTON HANDLER FOR WiuFragmentActivity DIALOGS.
 */
class FragmentDialogNoOpListenerTwo implements DialogInterface.OnClickListener
{
	final WiuFragmentActivity activity;
	
	FragmentDialogNoOpListenerTwo(WiuFragmentActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {}
}
