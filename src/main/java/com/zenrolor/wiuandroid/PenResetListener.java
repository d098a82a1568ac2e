/*
 * Handles the pen picker's Reset button by calling the host's resetPen; the fragment's selection
 * fields are left unchanged.
 */
package com.zenrolor.wiuandroid;

import android.content.DialogInterface;

class PenResetListener implements DialogInterface.OnClickListener
{
	final PenPickerDialogFragment dialog;
	
	PenResetListener(PenPickerDialogFragment dialog)
	{
		this.dialog = dialog;
	}
	
	//RESET BUTTON
	@Override
	public void onClick(DialogInterface dialogInterface, int i)
	{
		dialog.callback.resetPen();
	}
}
