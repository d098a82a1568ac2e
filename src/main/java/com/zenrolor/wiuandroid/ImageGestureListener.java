package com.zenrolor.wiuandroid;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A double tap in the SketchImageView's scale mode zooms in twice, or back out when zoomed.
 */
class ImageGestureListener extends GestureDetector.SimpleOnGestureListener {
	final SketchImageView view;

	ImageGestureListener(SketchImageView view) {
		this.view = view;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (!view.scaleMode)
			return false;
		if (view.zooming) {
			// Back to the whole image first, as PdfView does, so a panned window does not stay.
			view.displayRect.set(view.viewRect);
			view.resetZoom();
		} else
			view.zoomBy(2f);
		view.startRendering();
		return true;
	}
}
