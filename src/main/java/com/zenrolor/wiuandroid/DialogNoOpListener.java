/*
 * Dialog button handler with an empty body; the activity reference it holds is never read by it.
 */
package com.zenrolor.wiuandroid;

import android.content.DialogInterface;

class DialogNoOpListener implements DialogInterface.OnClickListener
{
	final Web2Activity activity;

	DialogNoOpListener (Web2Activity web)
	{
		activity = web;
	}

	@Override
    public void onClick(final DialogInterface dialogInterface, final int i)
	{
        ; // deliberate no-op
    }
}
