/*
 * One button that either stops or reloads: while a page is loading it stops it, and otherwise it
 * records the WebView's current URL and reloads.
 */
package com.zenrolor.wiuandroid;

import android.view.View;

class StopReloadListener implements View.OnClickListener
{
	final Web2Activity activity;

	StopReloadListener (Web2Activity web)
	{
		activity = web;
	}

	@Override
    public void onClick(final View v)
	{
		if (activity.pendingFlag)
			activity.webView.stopLoading ();
		else {
			activity.currentUrl = activity.webView.getUrl ();
			activity.webView.reload ();
		}
    }
}
