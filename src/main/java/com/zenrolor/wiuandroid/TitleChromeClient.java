/*
 * Records each received page title on the activity and shows it in the action bar. For a null or
 * empty title it records the page URL instead and leaves the bar unchanged.
 */
package com.zenrolor.wiuandroid;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TitleChromeClient extends WebChromeClient
{
	final Web2Activity activity;

	TitleChromeClient (Web2Activity web)
	{
		activity = web;
	}

	@Override
    public void onReceivedTitle(final WebView view, final String title)
	{
        super.onReceivedTitle(view, title);
        if(title != null && title.length() > 0) {
			activity.pageTitle = title;
			activity.getActionBar ().setTitle (title);
        }
		else {
			activity.pageTitle = view.getUrl ();
		}
    }
}
