package com.zenrolor.wiuandroid;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class UrlEnterListener implements TextView.OnEditorActionListener
{
	final Web2Activity activity;

	UrlEnterListener (Web2Activity web)
	{
		activity = web;
	}

	@Override
    public boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent)
	{
		// Loads on the hardware Enter key, once as it goes down, or on the IME Next or Go action.
		// Other actions are ignored.
		if (keyEvent != null && keyEvent.getKeyCode () == KeyEvent.KEYCODE_ENTER && keyEvent.getAction () == KeyEvent.ACTION_DOWN) {
			activity.currentUrl = textView.getText ().toString ();
			activity.webView.loadUrl (activity.currentUrl);
		}
		else if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_GO) {
			activity.currentUrl = textView.getText ().toString ();
			activity.webView.loadUrl (activity.currentUrl);
		}
		// Returns false even after loading, so the default editor handling still runs.
		return false;
    }
}
