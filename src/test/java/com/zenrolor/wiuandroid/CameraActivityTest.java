package com.zenrolor.wiuandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CameraActivityTest extends AppTestBase {

	@Test
	public void toggleFreezesAFrameThatReachesTheProjectorAndTheGalleryItemOpensIt() throws Exception {
		connect();
		CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
		CameraPreviewView preview = (CameraPreviewView) ((FrameLayout) activity.findViewById(R.id.preview)).getChildAt(0);
		// The system makes the preview's surface.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(preview.getHolder());
		byte[] frame = new byte[640 * 480 * 3 / 2];
		Arrays.fill(frame, (byte) 180);
		shadowOf(preview.camera).invokePreviewCallback(frame);

		activity.captureButton.performClick();
		idle();
		awaitLog("Projector-A (127.0.0.2) received frame 1280x800");
		assertEquals(false, preview.isPreviewing());

		shadowOf(activity).clickMenuItem(R.id.menu_camera_gallery);
		Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContentsViewerActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(3, viewer.getIntExtra("intent_extra_contents_from", -1));
		assertNotNull(app.getContentsBitmap());
	}
}
