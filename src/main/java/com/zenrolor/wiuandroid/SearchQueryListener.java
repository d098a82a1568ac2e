/*
 * Loads a submitted search query directly as a URL in the activity's WebView; text changes are
 * consumed without any action.
 */
package com.zenrolor.wiuandroid;

import android.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener
{
	final Web2Activity activity;

	SearchQueryListener (Web2Activity web)
	{
		activity = web;
	}

	@Override
    public boolean onQueryTextChange(final String newText)
	{
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(final String query)
	{
		activity.currentUrl = query;
		activity.webView.loadUrl (activity.currentUrl);
        return true;
    }
}
