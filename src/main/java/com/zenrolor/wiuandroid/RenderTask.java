package com.zenrolor.wiuandroid;

import android.os.AsyncTask;

/**
 * Draws the SketchImageView's frame off the UI thread, under the view's lock, then makes the
 * picture to send from it and shows it.
 */
class RenderTask extends AsyncTask<Void, Void, Void> {
	final SketchImageView view;

	RenderTask(SketchImageView view) {
		this.view = view;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Before the view has its size there is nothing to draw into.
		if (view.sized) {
			synchronized (view.drawLock) {
				view.drawFrame();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		view.drawSendImage();
		view.invalidate();
	}
}
