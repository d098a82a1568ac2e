/*
 * Builds new ARGB_8888 bitmaps at a requested size: plain blue or black fills, a source image
 * fitted and centred, and a branded background drawn from drawable resources. Each call allocates
 * a fresh bitmap and only draws from the inputs.
 */
package com.zenrolor.wiuandroid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

public class ImageUtils {

    public static final int BACKGROUND_COLOR = Color.argb(255, 117, 159, 189);

    public  static Bitmap createBlueBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        c.drawColor(Color.BLUE);
        return bitmap;
    }

    /**
     * Fills the frame with BACKGROUND_COLOR and centres the mark. Frames of at least 640 by 400
     * also get a corner image at the bottom left and a progress wheel at the top right, using the
     * larger wheel when the width is 1280 or more.
     */
    public static Bitmap createBackgroundBitmap(int width, int height, Context context) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        c.drawColor(BACKGROUND_COLOR);
        Options o = new Options();
        // With inScaled off, resources decode at their stored pixel size regardless of screen
        // density, so the scale maths below works in real pixels.
        o.inScaled = false;
        Bitmap mark = BitmapFactory.decodeResource(
                context.getResources(), R.drawable.ic_launcher_q, o);
        Bitmap corner = BitmapFactory.decodeResource(
                context.getResources(), R.drawable.main_corner_h, o);
        Bitmap progress;
        if (width >= 1280) {
            progress = BitmapFactory.decodeResource(
                context.getResources(), R.drawable.main_wheel_h, o);
        } else {
            progress = BitmapFactory.decodeResource(
                    context.getResources(), R.drawable.main_wheel_m, o);
        }
        float scaleW = (float)width / mark.getWidth();
        float scaleH = (float)height / mark.getHeight();
        // Each ratio is capped at 1, so images only shrink and never enlarge. Example: a 200-pixel
        // mark on a 100x400 frame gives scaleW 0.5 and a scaleH of 2, capped to 1, so the scale is
        // 0.5.
        float scale = Math.min((scaleW > 1 ? 1 : scaleW), (scaleH > 1 ? 1 : scaleH));
        int cWidth = (int)(corner.getWidth() * scale);
        int cHeight = (int)(corner.getHeight() * scale);
        Rect cRect = new Rect(0, height - cHeight, cWidth, height);
        int mWidth = (int)(mark.getWidth() * scale);
        int mHeight = (int)(mark.getHeight() * scale);
        int smX = (width - mWidth) / 2;
        int smY = (height - mHeight) / 2;
        Rect mRect = new Rect(smX, smY, smX + mWidth, smY + mHeight);
        int pWidth = progress.getWidth();
        int pHeight = progress.getHeight();
        if (width < 640 || height < 400) {
            pWidth *= scale;
            pHeight *= scale;
        }
        Rect pRect = new Rect(width - pWidth, 0, width, pHeight);
        c.drawBitmap(mark, null, mRect, null);
        // Smaller frames show the mark alone.
        if (width >= 640 && height >= 400) {
            c.drawBitmap(corner, null, cRect, null);
            c.drawBitmap(progress, null, pRect, null);
        }
        return bitmap;
    }

    /**
     * Uses the smaller of the two ratios so the whole source fits, centres it, and leaves the
     * unused bands transparent. Example: a 400x200 source in 200x200 gives scale 0.5, so it is
     * drawn 200x100 at y 50.
     */
    public static Bitmap createFittedBitmap(int width, int height, Bitmap source) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        float scaleW = (float)width / source.getWidth();
        float scaleH = (float)height / source.getHeight();
        float scale = scaleW < scaleH ? scaleW : scaleH;
        int sWidth = (int)(source.getWidth() * scale);
        int sHeight = (int)(source.getHeight() * scale);
        int smX = (bitmap.getWidth() - sWidth) / 2;
        int smY = (bitmap.getHeight() - sHeight) / 2;
        Rect destRect = new Rect(smX, smY, smX + sWidth, smY + sHeight);
        Rect srcRect = null;
        c.drawBitmap(source, srcRect, destRect, null);
        return bitmap;
    }

	public static Bitmap createBlackBitmap(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		c.drawColor(Color.BLACK);
		return bitmap;
	}
}
