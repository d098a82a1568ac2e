/*
 * Click handler that forwards a tap on the forward button to the owning web activity's goForward,
 * ignoring which view was tapped.
 */
package com.zenrolor.wiuandroid;

import android.view.View;

class ForwardButtonListener implements View.OnClickListener
{
	final Web2Activity activity;

	ForwardButtonListener (Web2Activity web)
	{
		activity = web;
	}

	@Override
    public void onClick(final View v)
	{
		activity.goForward ();
    }
}
