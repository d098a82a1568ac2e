/*
 * Keeps the web activity's address field, loading flag and reload/stop button in step with page
 * loads. A page start marks loading and shows the cancel icon; a finish clears the flag and
 * restores the refresh icon. Both events refresh the navigation buttons.
 */
package com.zenrolor.wiuandroid;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageWebViewClient extends WebViewClient
{
	final Web2Activity activity;

	PageWebViewClient (Web2Activity web)
	{
		activity = web;
	}

	@Override
	public void onLoadResource(final WebView view, final String url)
	{
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url)
	{
		// Returning false lets the WebView itself load every link, so navigation stays inside it.
		return false;
	}

	@Override
	public void onPageFinished(final WebView view, final String url)
	{
		activity.currentUrl = url;
		activity.urlEditText.setText (activity.currentUrl);
		activity.pendingFlag = false;
		activity.reloadButton.setImageResource (R.drawable.action_refresh);
		activity.updateNavButtons (view);
	}

	@Override
	public void onPageStarted(final WebView view, final String url, final Bitmap favicon)
	{
		activity.currentUrl = url;
		activity.urlEditText.setText (activity.currentUrl);
		activity.pendingFlag = true;
		activity.reloadButton.setImageResource (R.drawable.action_cancel);
		activity.updateNavButtons (view);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		// On an error, only the address field is set to the failing URL; the loading flag and the
		// button icon are not touched here.
		activity.currentUrl = failingUrl;
		activity.urlEditText.setText (activity.currentUrl);
	}

	@Override
	public void onScaleChanged(final WebView view, final float oldScale, final float newScale)
	{
	}

	@Override
	public void onUnhandledKeyEvent(final WebView view, final KeyEvent event)
	{
	}
}
