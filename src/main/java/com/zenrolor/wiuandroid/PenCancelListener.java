/*
 * Handles the pen picker's Cancel button: clears the fragment's selected-pen flag and tells the
 * host callback that pen selection is off.
 */
package com.zenrolor.wiuandroid;

import android.content.DialogInterface;

class PenCancelListener implements DialogInterface.OnClickListener
{
	final PenPickerDialogFragment dialog;
	
	PenCancelListener(PenPickerDialogFragment dialog)
	{
		this.dialog = dialog;
	}
	
	//CANCEL BUTTON
	@Override
	public void onClick(DialogInterface dialogInterface, int i)
	{
		dialog.penSelected = false;
		dialog.callback.setPenSelectionActive(false);
	}
}
