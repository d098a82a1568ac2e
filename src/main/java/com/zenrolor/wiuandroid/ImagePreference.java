package com.zenrolor.wiuandroid;

import android.content.Context;
import android.graphics.Bitmap;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

/**
 * The standby screen's preview: the picture the projector shows while idle.
 */
public class ImagePreference extends Preference {
	private Bitmap bitmap = null;

	public ImagePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutResource(R.layout.preference_image);
	}

	/** Kept whether or not the preview is shown yet; the view takes it when it is bound. */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		notifyChanged();
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		((UserImagePreview) view.findViewById(R.id.preview_image)).setImageBitmap(bitmap);
	}
}
