package com.zenrolor.wiuandroid;

import android.content.Context;
import android.graphics.Canvas;
import android.webkit.WebView;

/**
 * The web page's view. Each time it draws, it tells its listener, which sends what is shown.
 */
public class WiuWebView extends WebView {
	private Callback viewListener = null;

	public WiuWebView(Context context) {
		super(context);
	}

	public void setViewListener(Callback viewListener) {
		this.viewListener = viewListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewListener != null)
			viewListener.reset();
	}
}
