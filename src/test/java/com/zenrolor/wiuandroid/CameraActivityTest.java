/*
 * Drives CameraActivity through Robolectric's camera shadow: NV21 preview frames of one colour are
 * fed by hand, and the capture button freezes or resumes the preview. The frozen picture must
 * reach the connected projector, whose logged checksum must change for a second frozen scene. The
 * gallery menu item must then open the viewer on the frozen bitmap handed over through the
 * application.
 */
package com.zenrolor.wiuandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CameraActivityTest extends AppTestBase {

	/** A camera preview frame (NV21, 640x480) of one colour. */
	private static byte[] scene(int luma, int v, int u) {
		// 640 × 480 = 307200 luma bytes plus half that, 153600, of chroma: 460800 bytes in all.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		Arrays.fill(frame, 0, 640 * 480, (byte) luma);
		for (int i = 640 * 480; i < frame.length; i += 2) {
			// Chroma is stored as V then U pairs; 128 for both carries no colour.
			frame[i] = (byte) v;
			frame[i + 1] = (byte) u;
		}
		return frame;
	}

	@Test
	public void toggleFreezesTheSceneWhichReachesTheProjectorAndTheGalleryItemOpensIt() throws Exception {
		connect();
		CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
		CameraPreviewView preview = (CameraPreviewView) ((FrameLayout) activity.findViewById(R.id.preview)).getChildAt(0);
		// The system makes the preview's surface.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(preview.getHolder());
		// A neutral frame of luma 180, which the frozen bitmap must show as grey 190.
		shadowOf(preview.camera).invokePreviewCallback(scene(180, 128, 128));
		activity.captureButton.performClick();
		idle();
		awaitLog("Projector-A (127.0.0.2) received frame 1280x800");
		assertEquals(false, preview.isPreviewing());
		String grey = lastChecksum();
		assertEquals(Color.rgb(190, 190, 190), preview.getCameraBitmap().getPixel(10, 10));

		// The second press resumes the preview, so the next frame replaces the grey one before the
		// third press freezes it.
		activity.captureButton.performClick();
		shadowOf(preview.camera).invokePreviewCallback(scene(82, 240, 90));
		activity.captureButton.performClick();
		idle();
		// Polls up to 300 times, about 3 s, until the logged checksum differs from the grey
		// frame's.
		for (int i = 0; i < 300 && grey.equals(lastChecksum()); i++) {
			idle();
			Thread.sleep(10);
		}
		assertNotEquals(grey, lastChecksum());
		int red = preview.getCameraBitmap().getPixel(10, 10);
		assertTrue(Color.red(red) > 200 && Color.green(red) < 60 && Color.blue(red) < 60);

		shadowOf(activity).clickMenuItem(R.id.menu_camera_gallery);
		Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContentsViewerActivity.class.getName(), viewer.getComponent().getClassName());
		// The picture travels in the application's contents bitmap rather than a URI, and the
		// intent carries 3 as its source.
		assertEquals(3, viewer.getIntExtra("intent_extra_contents_from", -1));
		assertEquals(red, app.getContentsBitmap().getPixel(10, 10));
	}
}
