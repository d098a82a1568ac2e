/*
 * Loads whatever text the address field holds on any editor action, whatever the action id or key
 * event, and returns true to mark the action handled.
 */
package com.zenrolor.wiuandroid;

import android.view.KeyEvent;
import android.widget.TextView;

class UrlEditorActionListener implements TextView.OnEditorActionListener
{
	final Web2Activity activity;

	UrlEditorActionListener (Web2Activity web)
	{
		activity = web;
	}

	@Override
    public boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent)
	{
		activity.currentUrl = textView.getText ().toString ();
		activity.webView.loadUrl (activity.currentUrl);
        return true;
    }
}
