/*
 * Scroll listener for the WeblistActivity list; both callbacks are empty, so scrolling and
 * scroll-state changes trigger nothing.
 */
package com.zenrolor.wiuandroid;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener
{
	final WeblistActivity activity;
	
	ListScrollListener(WeblistActivity activity)
	{
		this.activity = activity;
	}
	
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{	
	}

	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}
}
