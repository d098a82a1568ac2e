/*
 * Dialog button handler that tells the owning web activity to save its bookmark, whichever button
 * index arrives.
 */
package com.zenrolor.wiuandroid;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener
{
	final Web2Activity activity;

	ConfirmClickListener (Web2Activity web)
	{
		activity = web;
	}

	@Override
	public void onClick(final DialogInterface dialogInterface, final int i)
	{
		activity.saveBookmark ();
	}
}
