/*
 * Shows the device camera's preview on a surface, sized to fit inside the view, and can freeze it
 * into a bitmap. The constructor opens the camera and registers for surface events; surfaceCreated
 * attaches the preview and configurePreview picks a preview size, resizes the view and starts the
 * preview; surfaceDestroyed releases the camera. Every preview frame is kept, and freezePreview
 * decodes the last one from NV21 into the bitmap and then calls the listener's reset. Touches feed
 * a pinch detector that zooms through PinchZoomListener, and each touch also starts autofocus.
 */
package com.zenrolor.wiuandroid;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.List;

public class CameraPreviewView extends SurfaceView implements Camera.AutoFocusCallback, Camera.PreviewCallback, SurfaceHolder.Callback
{
	/**
	 * Set by openCamera and back to null by releaseCamera; PinchZoomListener reads this field
	 * directly.
	 */
	Camera camera = null;
	private int previewWidth = 800;
	private int previewHeight = 600;
	/**
	 * Set by stopCameraPreview and cleared by startCameraPreview, so it is false while frames are
	 * flowing.
	 */
	boolean previewing = true;
	private SurfaceHolder holder = null;
	/**
	 * Recreated at the requested size on each configurePreview; freezePreview draws into it and
	 * getCameraBitmap hands it out.
	 */
	private Bitmap cameraBitmap = null;
	private byte[] lastFrame = null;
	/**
	 * Stored by setPreviewSize and read only by the next configurePreview, which runs when the
	 * surface is created.
	 */
	private int requestedWidth = 800;
	private int requestedHeight = 600;
	private ScaleGestureDetector scaleDetector = null;
	private final ScaleGestureDetector.SimpleOnScaleGestureListener scaleListener = new PinchZoomListener(this);
	private Callback viewListener;
	
	private void init(Context context)
	{
		openCamera();
		
		holder =  getHolder();
		holder.addCallback(this);
		
		scaleDetector = new ScaleGestureDetector(context, scaleListener);
	}
	
	public CameraPreviewView(Context context)
	{
		super(context);
		
		init(context);
	}
	
	private void releaseCamera()
	{
		// The null check lets both surfaceDestroyed and finalize call this; the frame callback is
		// cleared before the camera is released.
		if (camera != null)
		{
			camera.setPreviewCallback(null);
			stopCameraPreview();
			camera.release();
			camera = null;
		}
	}
	
	private boolean isPortrait()
	{
		return (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
	}
	
	private void configurePreview()
	{
		int surfaceWidth = this.getWidth();
		int surfaceHeight = this.getHeight();
		
		previewWidth = requestedWidth;
		previewHeight = requestedHeight;
		
		// The preview is stopped so its size can be changed, and it is restarted at the end.
		stopCameraPreview();
		
		cameraBitmap = Bitmap.createBitmap(requestedWidth, requestedHeight, Bitmap.Config.ARGB_8888);
		Camera.Parameters params = camera.getParameters();
		
		// In portrait the display turns 90 degrees and the requested sides are swapped for the
		// search, so 800 by 600 is searched as 600 by 800.
		if (isPortrait())
		{
			camera.setDisplayOrientation(90);
			previewWidth = requestedHeight;
			previewHeight = requestedWidth;
		}
		else
		{
			camera.setDisplayOrientation(0);
		}
		
		//PICK THE LARGEST SUPPORTED PREVIEW SIZE BELOW THE REQUESTED ONE
		List<Camera.Size> supportedSizes = params.getSupportedPreviewSizes();
		
		int minimumWidth = previewWidth;
		int minimumHeight = previewHeight;
		int bestWidth = 0;
		int bestHeight = 0;
		
		for (Camera.Size size : supportedSizes)
		{
			// Only sizes strictly smaller in both sides count; for 800 by 600 with 800x600,
			// 640x480 and 320x240 supported, 640x480 is chosen.
			if (((size.width < minimumWidth) && (size.height < minimumHeight)) &&
				((size.width > bestWidth) && (size.height > bestHeight)))
			{
				bestWidth = size.width;
				bestHeight = size.height;
			}
		}
		
		previewWidth = bestWidth;
		previewHeight = bestHeight;
		
		params.setPreviewSize(previewWidth, previewHeight);
		
		camera.setParameters(params);
		
		int scaleToWidth = previewWidth;
		int scaleToHeight = previewHeight;
		
		ViewGroup.LayoutParams viewParams = this.getLayoutParams();
		
		// The chosen size is in the camera's orientation, so in portrait its sides are swapped
		// again to match the turned display.
		if (isPortrait())
		{
			scaleToWidth = previewHeight;
			scaleToHeight = previewWidth;
		}
		
		//SCALE BY THE SMALLER RATIO SO THE PREVIEW FITS INSIDE THE VIEW
		float widthRatio = (float)surfaceWidth / (float)scaleToWidth;
		float heightRatio = (float)surfaceHeight / (float)scaleToHeight;
		
		int newWidth, newHeight;
		
		// Example: a 1080 by 1920 view in portrait with a 640x480 preview scales 480 by 640;
		// ratios are 2.25 and 3.0, so 2.25 wins and the view becomes 1080 by 1440.
		if (widthRatio < heightRatio)
		{
			newWidth = (int)(scaleToWidth * widthRatio);
			newHeight = (int)(scaleToHeight * widthRatio);
		}
		
		else
		{
			newWidth = (int)(scaleToWidth * heightRatio);
			newHeight = (int)(scaleToHeight * heightRatio);
		}
		
		viewParams.width = newWidth;
		viewParams.height = newHeight;
		
		this.setLayoutParams(viewParams);
		
		startCameraPreview();
	}
	
	public void openCamera()
	{
		if (camera == null)
		{
			// Camera.open opens the first back-facing camera, and this view then receives each
			// preview frame.
			camera = Camera.open();
			camera.setPreviewCallback(this);
		}
	}
	
	public void setPreviewSize(int width, int height)
	{
		this.requestedWidth = width;
		this.requestedHeight = height;
	}
	
	public void stopCameraPreview()
	{
		camera.stopPreview();
		previewing = true;
	}
	
	public void startCameraPreview()
	{
		camera.startPreview();
		previewing = false;
		Camera.Parameters params = camera.getParameters();
		camera.setParameters(params);
	}
	
	/**
	 * TRUE WHILE THE PREVIEW RUNS, THE OPPOSITE OF THE previewing FLAG.
	 */
	public boolean isPreviewing()
	{
		return !previewing;
	}

	/**
	 * STOPS THE PREVIEW ON ITS LAST FRAME, DRAWS THAT FRAME INTO THE CAMERA BITMAP AND TELLS THE
	 * LISTENER, WHICH SENDS IT.
	 */
	public void freezePreview()
	{
		stopCameraPreview();
		if (lastFrame != null && cameraBitmap != null)
		{
			// The frame is decoded at the camera's preview size and then drawn stretched over the
			// whole bitmap, which has the requested size.
			Camera.Size size = camera.getParameters().getPreviewSize();
			Bitmap frame = Bitmap.createBitmap(toArgb(lastFrame, size.width, size.height), size.width, size.height, Bitmap.Config.ARGB_8888);
			new Canvas(cameraBitmap).drawBitmap(frame, null, new Rect(0, 0, cameraBitmap.getWidth(), cameraBitmap.getHeight()), null);
			frame.recycle();
		}
		// The listener is told even when no frame has arrived yet.
		if (viewListener != null)
			viewListener.reset();
	}

	//PREVIEW FRAMES COME AS NV21: A FULL Y PLANE, THEN ONE V AND U PAIR PER 2 BY 2 PIXELS
	private static int[] toArgb(byte[] nv21, int width, int height)
	{
		int[] argb = new int[width * height];
		for (int y = 0; y < height; y++)
		{
			for (int x = 0; x < width; x++)
			{
				// Luma is shifted down by 16 and chroma by 128 before the conversion, and each
				// result is clamped to 0 to 255.
				int luma = (nv21[y * width + x] & 0xff) - 16;
				// Example for width 4, height 2, pixel x 3, y 1: luma sits at 7, and chroma at 8 +
				// 0 + 2 = 10, with V at 10 and U at 11.
				int chroma = width * height + (y / 2) * width + (x & ~1);
				int v = (nv21[chroma] & 0xff) - 128;
				int u = (nv21[chroma + 1] & 0xff) - 128;
				int r = clamp(1.164f * luma + 1.596f * v);
				int g = clamp(1.164f * luma - 0.813f * v - 0.391f * u);
				int b = clamp(1.164f * luma + 2.018f * u);
				argb[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
			}
		}
		return argb;
	}

	private static int clamp(float channel)
	{
		// For example, -20.5 gives 0 and 300 gives 255; the cast drops any fraction.
		return (int) Math.max(0, Math.min(255, channel));
	}
	
	@Override
	protected void finalize()
	{
		// Releases the camera if the view is collected without surfaceDestroyed having run.
		releaseCamera();
		
		try
		{
			super.finalize();
		}
		
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}
	
	public Bitmap getCameraBitmap()
	{
		return cameraBitmap;
	}
	
	@Override
	public void onAutoFocus(boolean success, Camera camera)
	{
		// When a focus pass ends, one more is started with no callback, so the chain stops there.
		this.camera.autoFocus(null);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
	}
	
	@Override
	public void onPreviewFrame(byte[] data, Camera camera)
	{
		// KEPT FOR freezePreview, WHICH DRAWS THE LAST FRAME.
		lastFrame = data;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		//let the ScaleDetectorListener handle the event
		boolean handled = scaleDetector.onTouchEvent(event);
		
		// Every touch, pinch or not, also asks the camera to focus, with this view as the
		// callback.
		camera.autoFocus(this);
		
		return handled;
	}
	
	public void setViewListener(Callback listener)
	{
		viewListener = listener;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		try
		{
			// An IOException is only printed, and configurePreview still runs.
			camera.setPreviewDisplay(holder);
		}
		
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		// Needs an open camera and the view's laid-out size; surfaceChanged does nothing, so later
		// size changes do not reconfigure.
		configurePreview();
	}
	
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		releaseCamera();
	}
}
