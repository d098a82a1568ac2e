/*
 * Image view that shrinks the bitmap it is given to fit its own width and a height taken from the
 * projector's aspect ratio. setImageBitmap keeps the original, and onSizeChanged builds a scaled
 * copy from it and shows that copy.
 */
package com.zenrolor.wiuandroid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenrolor.ieulite.IEU_Resolution;

public class UserImagePreview extends ImageView {
	private Bitmap image;
	private int screenWidth;
	private int screenHeight;

	/**
	 * This constructor paints a black background but does not read the projector resolution.
	 */
	public UserImagePreview(Context context) {
		super(context);
		if (!isInEditMode())
			setBackgroundColor(Color.BLACK);
	}

	public UserImagePreview(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (!isInEditMode()) {
			// The projector resolution sets the aspect ratio that the preview height follows.
			IEU_Resolution resolution = ProjectorManager.getInstance().getResolution();
			screenWidth = resolution.width();
			screenHeight = resolution.height();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (image != null) 
		{
			float previewWidth = image.getWidth();
			float previewHeight = image.getHeight();
			// Example: a 1280x800 projector gives a ratio of 0.625. At w=640 the box is 640x400,
			// so a 2000x1000 image gets wScale 0.32 and hScale 0.4, and the smaller value, 0.32,
			// gives 640x320.
			float screenRatio = (float)screenHeight / (float)screenWidth;
			float wScale = (float)w / previewWidth;
			float hScale = ((float)w * screenRatio) / previewHeight;

			Matrix matrix = new Matrix();

			float scale = wScale > hScale ? hScale : wScale;

			// Images that already fit stay at full size, so the scale never exceeds 1.
			if (scale < 1)
			{
				matrix.postScale(scale, scale);
			}

			// Only the scaled copy is shown, so the next size change starts from the original again.
			super.setImageBitmap(Bitmap.createBitmap(image, 0,0,image.getWidth(),image.getHeight(), matrix, true));

		}
	}

	@Override
	public void setImageBitmap(Bitmap bmp) {
		this.image = bmp; 

		super.setImageBitmap(this.image);
	}
}
