/*
 * Exercises ContentsViewerActivity end to end: pictures from a file, a content URI or a bitmap
 * handed over by the application are shown in the sketch view and, once a projector is connected,
 * logged as a 1280x800 frame with a checksum. Pen strokes, pointer drags and zoom gestures are
 * sent as MotionEvents, each followed by idle-and-sleep loops so background rendering lands before
 * checksums or pixels are read. Further tests cover saving a screenshot, the warning for a missing
 * file and the lamp icon following connections made or ended on other screens.
 */
package com.zenrolor.wiuandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

public class ContentsViewerActivityTest extends AppTestBase {

	private ContentsViewerActivity open(Intent intent) {
		// setup runs create through resume; the idle after it runs work the activity posted while
		// starting.
		ActivityController<ContentsViewerActivity> controller = Robolectric.buildActivity(ContentsViewerActivity.class, intent);
		controller.setup();
		idle();
		return controller.get();
	}

	private static SketchImageView sketch(ContentsViewerActivity activity) {
		// The sketch view is the frame's first child; the pointer test reads the second child as
		// the pointer.
		return (SketchImageView) ((FrameLayout) activity.findViewById(R.id.sketch_frame)).getChildAt(0);
	}

	private ContentsViewerActivity openPicture() throws Exception {
		Uri uri = Uri.fromFile(picture("shot.png", 800, 600));
		Intent intent = new Intent(app, ContentsViewerActivity.class).setData(uri)
				.putExtra("intent_extra_contents_from", 1).putExtra("intent_extra_title", uri.getPath());
		return open(intent);
	}

	/** A touch, after which the screen's rendering is let finish. */
	private static void touch(View view, int action, float x, float y) throws InterruptedException {
		long now = SystemClock.uptimeMillis();
		// The event carries the current uptime as both down and event time; the 50 rounds after
		// it, about 250 ms with the sleeps, let background drawing and sending finish.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		for (int i = 0; i < 50; i++) {
			idle();
			Thread.sleep(5);
		}
	}

	/** Picks the item at position in the picker the menu item opens. */
	private void pick(ContentsViewerActivity activity, int menuItem, int position) {
		shadowOf(activity).clickMenuItem(menuItem);
		idle();
		// The picker is the latest AlertDialog, whose content view is a GridView; the item click
		// passes the position as both position and id.
		GridView grid = (GridView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		grid.performItemClick(grid, position, position);
		idle();
	}

	@Test
	public void openedPictureIsShownAndSentToTheProjector() throws Exception {
		connect();
		ContentsViewerActivity activity = openPicture();

		awaitLog("Projector-A (127.0.0.2) received frame 1280x800");
		assertEquals(800, sketch(activity).getDrawable().getIntrinsicWidth());
		// The title holds the full path; its last 9 characters must be "/shot.png".
		assertEquals("/shot.png", activity.getTitle().toString().substring(activity.getTitle().length() - 9));
	}

	@Test
	public void handedOverBitmapIsShownAndLeftToItsOwner() {
		// copy(..., false) gives an immutable bitmap the test keeps; it must still be unrecycled
		// after the viewer is destroyed.
		Bitmap page = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, false);
		app.setContentsBitmap(page);
		ActivityController<ContentsViewerActivity> viewer = Robolectric.buildActivity(ContentsViewerActivity.class,
				new Intent(app, ContentsViewerActivity.class).putExtra("intent_extra_contents_from", 3)).setup();
		idle();

		assertEquals(300, sketch(viewer.get()).getDrawable().getIntrinsicWidth());
		// Opening the viewer takes the bitmap out of the application, leaving null.
		assertEquals(null, app.getContentsBitmap());
		viewer.pause().stop().destroy();
		assertFalse(page.isRecycled());
	}

	@Test
	public void penStrokeChangesTheSentPicture() throws Exception {
		connect();
		ContentsViewerActivity activity = openPicture();
		awaitLog("received frame");
		String before = lastChecksum();

		pick(activity, R.id.action_menu_pen, 0);
		SketchImageView view = sketch(activity);
		touch(view, MotionEvent.ACTION_DOWN, 100, 100);
		touch(view, MotionEvent.ACTION_MOVE, 300, 250);
		touch(view, MotionEvent.ACTION_UP, 300, 250);
		// Polls up to 300 × 10 ms for the stroke to change the sent frame's checksum.
		for (int i = 0; i < 300 && before.equals(lastChecksum()); i++) {
			idle();
			Thread.sleep(10);
		}
		assertNotEquals(before, lastChecksum());

		// A translucent pen: the stroke, drawn again whole each frame, is blended in once.
		view.setAlpha(128);
		pick(activity, R.id.action_menu_pen, 0);
		// A horizontal stroke 40 px below the centre, moved in steps of 40 from x 40 to 240, so x
		// 160 lies on it.
		int y = view.getHeight() / 2 + 40;
		touch(view, MotionEvent.ACTION_DOWN, 40, y);
		for (int x = 80; x <= 240; x += 40)
			touch(view, MotionEvent.ACTION_MOVE, x, y);
		touch(view, MotionEvent.ACTION_UP, 240, y);
		Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shown));
		int pixel = shown.getPixel(160, y);
		// The expected values equal one blend at 128/255 of pure red over the picture colour (0,
		// 120, 200): 255 × 0.502 ≈ 128, 120 × 0.498 ≈ 60, 200 × 0.498 ≈ 100. A second blend of the
		// same stroke would take red to about 192, past the tolerance of 10.
		assertEquals(128, Color.red(pixel), 10);
		assertEquals(60, Color.green(pixel), 10);
		assertEquals(100, Color.blue(pixel), 10);
	}

	@Test
	public void pointerIsShownAndMovedOnTheProjector() throws Exception {
		connect();
		ContentsViewerActivity activity = openPicture();
		pick(activity, R.id.action_menu_pointer, 0);
		awaitLog("Projector-A (127.0.0.2) pointer");
		// Captures the first x,y logged for the pointer; find is asserted, so group(1) is valid
		// when compared below.
		Matcher shown = Pattern.compile("pointer \\d+x\\d+ shown at (\\d+,\\d+)").matcher(projectorLog());
		assertTrue(projectorLog(), shown.find());

		View pointer = ((FrameLayout) activity.findViewById(R.id.sketch_frame)).getChildAt(1);
		assertEquals(View.VISIBLE, pointer.getVisibility());
		touch(pointer, MotionEvent.ACTION_DOWN, 100, 100);
		touch(pointer, MotionEvent.ACTION_MOVE, 160, 140);
		touch(pointer, MotionEvent.ACTION_UP, 160, 140);
		idle();
		// Scans every "shown at" entry and keeps the last, which must differ from the first after
		// the drag.
		Matcher moved = Pattern.compile("shown at (\\d+,\\d+)").matcher(projectorLog());
		String last = null;
		while (moved.find()) last = moved.group(1);
		assertNotEquals(shown.group(1), last);
	}

	@Test
	public void screenshotIsSaved() throws Exception {
		ContentsViewerActivity activity = openPicture();
		// The save happens only once the positive button of the dialog this item opens is clicked.
		shadowOf(activity).clickMenuItem(R.id.action_menu_reset);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		// Exactly one JPEG in the app's folder, inserted once into the external images table and
		// never deleted.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "Wireless Image Utility").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".jpg"));
		ShadowContentResolver gallery = shadowOf(app.getContentResolver());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getInsertStatements().get(0).getUri());
		assertEquals(0, gallery.getDeleteStatements().size());
	}

	@Test
	public void galleryPictureOpensAndIsSent() throws Exception {
		connect();
		byte[] png = Files.readAllBytes(picture("gallery.png", 800, 600).toPath());
		Uri uri = Uri.parse("content://media/external/images/media/77");
		// Every open of the URI gets a fresh stream over the same PNG bytes.
		shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png));
		ContentsViewerActivity activity = open(new Intent(app, ContentsViewerActivity.class).setData(uri).putExtra("intent_extra_contents_from", 1));

		assertEquals(800, sketch(activity).getDrawable().getIntrinsicWidth());
		awaitLog("Projector-A (127.0.0.2) received frame 1280x800");
	}

	/** The last frame sent, once no more frames come. */
	private String settledChecksum() throws InterruptedException {
		int logged;
		// Repeats rounds of 30 idles with 10 ms sleeps, about 300 ms each, until a round adds
		// nothing to the log; it returns the last checksum only once frames stop coming.
		do {
			logged = projectorLog().length();
			for (int i = 0; i < 30; i++) {
				idle();
				Thread.sleep(10);
			}
		} while (projectorLog().length() != logged);
		return lastChecksum();
	}

	/** Two taps in quick succession at the view's centre. */
	private static void doubleTap(View view) throws InterruptedException {
		long at = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		// The downs are 100 ms apart and each up comes 50 ms after its down, all at the centre;
		// the times are set in the events, not waited out.
		for (long down : new long[] {at, at + 100}) {
			view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
		}
		for (int i = 0; i < 50; i++) {
			idle();
			Thread.sleep(5);
		}
	}

	@Test
	public void doubleTapAfterZoomingAndPanningShowsAndSendsTheWholePicture() throws Exception {
		connect();
		SketchImageView view = sketch(openPicture());
		awaitLog("received frame");
		// Zoomed in and back out where it was: the whole picture.
		doubleTap(view);
		doubleTap(view);
		String whole = settledChecksum();

		// Zooming in again, panning by a drag and double tapping must bring back the full view:
		// display rectangle equal to the view rectangle and the same frame as the reference.
		doubleTap(view);
		touch(view, MotionEvent.ACTION_DOWN, 100, 100);
		touch(view, MotionEvent.ACTION_MOVE, 300, 250);
		touch(view, MotionEvent.ACTION_UP, 300, 250);
		doubleTap(view);
		assertEquals(view.viewRect, view.displayRect);
		assertEquals(whole, settledChecksum());
	}

	@Test
	public void missingFileShowsTheWarning() {
		// The file is never written, so opening it must show the warning dialog.
		Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "gone.png"));
		open(new Intent(app, ContentsViewerActivity.class).setData(uri).putExtra("intent_extra_contents_from", 1));

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.warning_message), shadowOf(dialog).getMessage());
	}

	@Test
	public void lampFollowsAConnectionMadeOrEndedOnAnotherScreen() {
		// Opened with source 3, nothing handed over and no connection made, so the lamp starts
		// off.
		ActivityController<ContentsViewerActivity> viewer = Robolectric.buildActivity(ContentsViewerActivity.class,
				new Intent(app, ContentsViewerActivity.class).putExtra("intent_extra_contents_from", 3)).setup();
		ImageButton lamp = (ImageButton) viewer.get().findViewById(R.id.lamp_button);
		assertEquals(R.drawable.lamp_off, shadowOf(lamp.getDrawable()).getCreatedFromResId());

		// Pausing and then resuming the viewer is how it leaves for another screen and comes back;
		// the lamp is checked only after resume.
		viewer.pause();
		ProjectorActivity search = Robolectric.buildActivity(ProjectorActivity.class).setup().get();
		idle();
		ListView devices = search.findViewById(R.id.projector_devices);
		// Tapping the first device row connects that projector.
		devices.getAdapter().getView(0, null, devices).performClick();
		idle();
		viewer.resume();
		assertEquals(R.drawable.lamp_on, shadowOf(lamp.getDrawable()).getCreatedFromResId());

		viewer.pause();
		ProjectorControlActivity control = Robolectric.buildActivity(ProjectorControlActivity.class).setup().get();
		idle();
		ListView rows = control.findViewById(android.R.id.list);
		rows.getAdapter().getView(7, null, rows).findViewById(R.id.disconnect_button).performClick();
		idle();
		viewer.resume();
		assertEquals(R.drawable.lamp_off, shadowOf(lamp.getDrawable()).getCreatedFromResId());
	}
}
