/*
 * Turns pinch gestures on the camera preview into camera zoom steps, one level per scale event:
 * spreading zooms in up to the maximum, and pinching zooms out down to 0.
 */
package com.zenrolor.wiuandroid;

import android.hardware.Camera;
import android.view.ScaleGestureDetector;

class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
{
	final CameraPreviewView cameraView;
	
	PinchZoomListener(CameraPreviewView cameraView)
	{
		super();
		
		this.cameraView = cameraView;
	}
	
	@Override
	public boolean onScale(ScaleGestureDetector detector)
	{
		// previewing is false while the preview runs, so zoom changes only apply then.
		if (cameraView.previewing == false)
		{
			Camera.Parameters params = cameraView.camera.getParameters();
			int currentZoom = params.getZoom();
			
			// For example, at zoom 3 a scale factor of 1.05 sets zoom 4, while at the maximum
			// nothing changes.
			if ((detector.getScaleFactor() > 1.0f) && (currentZoom < (params.getMaxZoom())))
			{
				params.setZoom(++currentZoom);
			}
			
			else if ((detector.getScaleFactor() < 1.0f) && (currentZoom > 0))
			{
				params.setZoom(--currentZoom);
			}
			
			cameraView.camera.setParameters(params);
		}
		
		return true;
	}
	
	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector)
	{
		// Returning true lets the detector go on to send onScale events.
		return true;
	}
	
	@Override
	public void onScaleEnd(ScaleGestureDetector detector)
	{
		
	}
}
