package com.zenrolor.wiuandroid;

import android.content.Context;
import android.webkit.WebView;

/**
 * The web page's view. When a page has loaded, it tells its listener, which sends the page.
 */
public class WiuWebView extends WebView {
	private Callback viewListener = null;

	public WiuWebView(Context context) {
		super(context);
	}

	public void setViewListener(Callback viewListener) {
		this.viewListener = viewListener;
	}

	/** Called by the page's client when the page has finished loading. */
	void onPageLoaded() {
		if (viewListener != null)
			viewListener.reset();
	}
}
