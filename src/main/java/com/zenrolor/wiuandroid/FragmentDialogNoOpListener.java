/*
 * Dialog click listener whose onClick does nothing; it stores the WiuFragmentActivity it is given
 * but never reads it.
 */
package com.zenrolor.wiuandroid;

import android.content.DialogInterface;

class FragmentDialogNoOpListener implements DialogInterface.OnClickListener
{
	final WiuFragmentActivity activity;
	
	FragmentDialogNoOpListener(WiuFragmentActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {}
}
