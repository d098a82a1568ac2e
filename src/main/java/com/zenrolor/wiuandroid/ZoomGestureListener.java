/*
 * Pinch zoom that scales the SketchImageView by each step's factor, but only while its scale mode
 * is on.
 */
package com.zenrolor.wiuandroid;

import android.view.ScaleGestureDetector;

/**
 * Pinch zoom in the SketchImageView's scale mode.
 */
class ZoomGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	final SketchImageView view;

	ZoomGestureListener(SketchImageView view) {
		this.view = view;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if (view.scaleMode)
			view.zoomBy(detector.getScaleFactor());
		// Returning true even outside scale mode drops that movement, so it does not pile up into
		// the next factor.
		return true;
	}
}
