package com.zenrolor.wiuandroid;

import android.app.Application;
import android.graphics.Bitmap;

/**
 * Hands one picture from a screen to the image viewer (intent_extra_contents_from = 3).
 */
public class WiuApplication extends Application {
	private Bitmap contentsBitmap = null;

	public void setContentsBitmap(Bitmap bitmap) {
		contentsBitmap = bitmap;
	}

	public Bitmap getContentsBitmap() {
		return contentsBitmap;
	}

	/** Drops the reference only: the viewer may still show the bitmap. */
	public void releaseContentsBitmap() {
		contentsBitmap = null;
	}
}
