package com.zenrolor.wiuandroid;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the banner shows it again as the orientation wants it: in landscape it fades away
 * once more. The touch itself goes on to what lies below.
 */
class OverlayTouchListener implements View.OnTouchListener {
	final OverlayFragment fragment;

	OverlayTouchListener(OverlayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		fragment.onConfigurationChanged(view.getResources().getConfiguration());
		return false;
	}
}
