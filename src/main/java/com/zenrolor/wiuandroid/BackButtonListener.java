/*
 * Click handler that forwards a tap on the back button to the owning web activity's goBack.
 */
package com.zenrolor.wiuandroid;

import android.view.View;

class BackButtonListener implements View.OnClickListener
{
	final Web2Activity activity;

	BackButtonListener (Web2Activity web)
	{
		activity = web;
	}

	@Override
    public void onClick(final View v)
	{
		activity.goBack ();
    }
}
