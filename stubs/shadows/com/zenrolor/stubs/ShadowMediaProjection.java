package com.zenrolor.stubs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.display.DisplayManager;
import android.hardware.display.DisplayManagerGlobal;
import android.hardware.display.IVirtualDisplayCallback;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManagerGlobal;

import java.nio.ByteBuffer;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the host's screen capture, which Robolectric lacks: the user's grant gives a
 * MediaProjection whose virtual display is a frame pump. Ten times a second it draws the app's
 * topmost window at the display's size and hands the frame to the display's surface, an
 * ImageReader's, whose images then hold those pixels (RGBA). Registered in robolectric.properties.
 */
@Implements(MediaProjectionManager.class)
public class ShadowMediaProjection {
	private static final long FRAME_MILLIS = 100;

	/** The last frame the pump drew; the images of the reader it draws into hold it. */
	private static ByteBuffer frame;
	private static int frameWidth;

	@Implementation
	protected MediaProjection getMediaProjection(int resultCode, Intent resultData) {
		if (resultCode != Activity.RESULT_OK)
			return null;
		return new MediaProjection(null, null, null);
	}

	@Implements(MediaProjection.class)
	public static class ShadowProjection {
		private Pump pump;

		@Implementation
		protected void __constructor__(Context context, IMediaProjection impl, DisplayManager displayManager) {
		}

		@Implementation
		protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
				Surface surface, VirtualDisplay.Callback callback, Handler handler) {
			pump = new Pump(surface, width, height);
			pump.run();
			return ReflectionHelpers.callConstructor(VirtualDisplay.class,
					ClassParameter.from(DisplayManagerGlobal.class, null), ClassParameter.from(Display.class, null),
					ClassParameter.from(IVirtualDisplayCallback.class, null), ClassParameter.from(Surface.class, surface));
		}

		@Implementation
		protected void stop() {
			if (pump != null)
				pump.stopped = true;
		}
	}

	@Implements(VirtualDisplay.class)
	public static class ShadowDisplay {
		@Implementation
		protected void release() {
		}
	}

	/** The images of a mirrored screen: one plane with the pump's last frame. */
	@Implements(className = "android.media.ImageReader$SurfaceImage")
	public static class ShadowMirroredImage extends ShadowImageReader.ShadowSurfaceImage {
		@Implementation
		protected Image.Plane[] getPlanes() {
			final ByteBuffer pixels = frame.duplicate();
			final int rowStride = frameWidth * 4;
			return new Image.Plane[] {new Image.Plane() {
				@Override public int getRowStride() { return rowStride; }
				@Override public int getPixelStride() { return 4; }
				@Override public ByteBuffer getBuffer() { return pixels; }
			}};
		}
	}

	private static class Pump implements Runnable {
		private final Surface surface;
		private final Bitmap screen;
		private final Handler handler = new Handler(Looper.getMainLooper());
		volatile boolean stopped = false;

		Pump(Surface surface, int width, int height) {
			this.surface = surface;
			this.screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}

		@Override
		public void run() {
			if (stopped)
				return;
			List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
			screen.eraseColor(0xFF000000);
			if (!windows.isEmpty())
				windows.get(windows.size() - 1).draw(new Canvas(screen));
			ByteBuffer pixels = ByteBuffer.allocateDirect(screen.getByteCount());
			screen.copyPixelsToBuffer(pixels);
			pixels.rewind();
			frame = pixels;
			frameWidth = screen.getWidth();
			surface.unlockCanvasAndPost(surface.lockCanvas(null));
			handler.postDelayed(this, FRAME_MILLIS);
		}
	}
}
