/*
 * Tests PDFActivity and PdfDocument under Robolectric, using PDFs built on the fly with PDFBox.
 * Each activity test opens a file through a view intent, waits for documentReady, then draws
 * screen frames until the projector log shows a new picture checksum. Gestures are synthetic
 * MotionEvents sent straight to the page view. The helpers connect, idle, awaitLog, projectorLog
 * and lastChecksum come from AppTestBase.
 */
package com.zenrolor.wiuandroid.pdfviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zenrolor.wiuandroid.AppTestBase;
import com.zenrolor.wiuandroid.ContentsViewerActivity;
import com.zenrolor.wiuandroid.R;
import com.zenrolor.wiuandroid.WiuApplication;
import com.zenrolor.wiuandroid.pdfviewer.render.OpenListener;
import com.zenrolor.wiuandroid.pdfviewer.render.PageCallback;
import com.zenrolor.wiuandroid.pdfviewer.render.PdfDocument;

import java.awt.Color;
import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class PDFActivityTest extends AppTestBase {

	/** A PDF whose pages are filled red, then green, and so on. */
	private static File pdf(int pages) throws Exception {
		// Every call writes the same path, so a later call replaces the earlier file.
		File file = new File(Environment.getExternalStorageDirectory(), "slides.pdf");
		Color[] colors = {Color.RED, Color.GREEN, Color.BLUE};
		try (PDDocument document = new PDDocument()) {
			for (int i = 0; i < pages; i++) {
				PDPage page = new PDPage(PDRectangle.A4);
				document.addPage(page);
				try (PDPageContentStream content = new PDPageContentStream(document, page)) {
					// The colour index wraps every three pages: page 0 is red, page 1 green, page
					// 3 red again.
					content.setNonStrokingColor(colors[i % colors.length]);
					// The rectangle spans the whole media box, so every pixel of the page gets the
					// page's colour.
					content.addRect(0, 0, page.getMediaBox().getWidth(), page.getMediaBox().getHeight());
					content.fill();
				}
			}
			document.save(file);
		}
		return file;
	}

	/** A display frame: the screen is drawn (the page view sends what it draws) and 20 ms pass. */
	private static void draw(PDFActivity activity) throws InterruptedException {
		View screen = activity.getWindow().getDecorView();
		// The bitmap is sized to the decor view, so drawing into it runs the whole view tree's
		// drawing.
		screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
		// Moves the main looper's clock 20 ms ahead so tasks due by then run; the real sleep gives
		// background threads time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		Thread.sleep(10);
	}

	/** Draws until the projector receives a picture other than the one it has. */
	private String drawUntilSent(PDFActivity activity) throws InterruptedException {
		// With no checksum logged yet, before is "", so the first checksum counts as a change.
		String before = projectorLog().contains("checksum") ? lastChecksum() : "";
		// Gives up after 300 frames, and then the assertion below fails.
		for (int i = 0; i < 300 && before.equals(projectorLog().contains("checksum") ? lastChecksum() : ""); i++)
			draw(activity);
		assertNotEquals(before, lastChecksum());
		return lastChecksum();
	}

	/**
	 * Kept so a test can drive the activity through pause, stop and destroy.
	 */
	private ActivityController<PDFActivity> controller;

	private PDFActivity open(File file) throws InterruptedException {
		Uri uri = Uri.fromFile(file);
		// The title extra is the file path, which the first test checks as the activity title.
		Intent intent = new Intent(Intent.ACTION_VIEW).setClass(getApplication(), PDFActivity.class).setData(uri)
				.putExtra("intent_extra_contents_from", 1).putExtra("intent_extra_title", uri.getPath());
		controller = Robolectric.buildActivity(PDFActivity.class, intent).setup();
		PDFActivity activity = controller.get();
		// Polls at most 200 times with a 10 ms sleep each; the activity is returned even if it
		// never became ready, so callers assert that themselves.
		for (int i = 0; i < 200 && (!activity.documentReady); i++) {
			idle();
			Thread.sleep(10);
		}
		return activity;
	}

	private WiuApplication getApplication() {
		return app;
	}

	@Test
	public void opensWithPageCountAndTitleAndSendsEachPage() throws Exception {
		connect();
		File file = pdf(2);
		PDFActivity activity = open(file);

		assertTrue(activity.documentReady);
		// The seek bar's maximum is the last page index, so two pages give a maximum of 1.
		assertEquals(2, activity.pageSeekBar.getMax() + 1);
		assertEquals(file.getPath(), activity.getTitle().toString());
		Rect lamp = new Rect(), seekBar = new Rect();
		activity.findViewById(R.id.lamp_button).getGlobalVisibleRect(lamp);
		activity.pageSeekBar.getGlobalVisibleRect(seekBar);
		assertFalse(Rect.intersects(lamp, seekBar));
		awaitLog("Projector-A (127.0.0.2) received frame 1280x800");
		String first = drawUntilSent(activity);

		// Progress 1 selects the second, green page, so its checksum must differ from the red
		// first page's.
		activity.pageSeekBar.setProgress(1);
		assertNotEquals(first, drawUntilSent(activity));
	}

	/** One finger, or two on a line through the page's centre at the given distances from it. */
	private static void touch(View view, long time, int action, float... offsets) {
		// One pointer per offset, with ids 0, 1 and so on in offset order.
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[offsets.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[offsets.length];
		for (int i = 0; i < offsets.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = view.getWidth() / 2f + offsets[i];
			coords[i].y = view.getHeight() / 2f;
		}
		// Down time and event time are both the given time, so each call reads as a fresh gesture
		// step.
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, offsets.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void zoomedInAndPannedToTheEdgeThenPinchedOutTheViewStaysOnThePage() throws Exception {
		PDFActivity activity = open(pdf(1));
		drawUntilSent(activity);
		PdfView view = (PdfView) ((ViewGroup) activity.findViewById(R.id.pdf_current_page)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		// Two taps at the centre 100 ms apart, each held 50 ms, form a double tap.
		for (long tap : new long[] {t, t + 100}) {
			touch(view, tap, MotionEvent.ACTION_DOWN, 0);
			touch(view, tap + 50, MotionEvent.ACTION_UP, 0);
		}
		idle();
		// Three swipes at t+500, t+600 and t+700, each dragging 280 pixels leftward; the
		// viewport's right edge must end up exactly on the page's right edge, not past it.
		for (long swipe = t + 500; swipe < t + 800; swipe += 100) {
			touch(view, swipe, MotionEvent.ACTION_DOWN, 140);
			touch(view, swipe + 20, MotionEvent.ACTION_MOVE, -140);
			touch(view, swipe + 40, MotionEvent.ACTION_UP, -140);
		}
		assertEquals(view.pageBounds.right, view.viewportRect.right);

		touch(view, t + 1000, MotionEvent.ACTION_DOWN, -140);
		// The pointer index 1 is shifted into the action, so the second finger lands at +140 while
		// the first stays at -140.
		touch(view, t + 1010, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), -140, 140);
		// Spreads 120, 105 and 90 at t+1050, t+1065 and t+1080 bring the fingers from 280 to 180
		// pixels apart, a pinch that zooms out.
		for (int spread = 120; spread >= 90; spread -= 15)
			touch(view, t + 1170 - spread, MotionEvent.ACTION_MOVE, -spread, spread);
		// The second finger lifts first, then the first finger ends the gesture.
		touch(view, t + 1100, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), -90, 90);
		touch(view, t + 1110, MotionEvent.ACTION_UP, -90);
		// After zooming out, the viewport must show more than half the page's width and still lie
		// wholly inside the page.
		assertTrue(view.viewportRect.width() > view.pageBounds.width() / 2);
		assertTrue(view.viewportRect.toShortString(), view.pageBounds.contains(view.viewportRect));
	}

	@Test
	public void aPageFittedToAWidthFillsItAndANewRequestOrClosingStopsTheOneUnderWay() throws Exception {
		// Drives the renderer directly, without the activity.
		PdfDocument document = new PdfDocument();
		document.createCache();
		boolean[] opened = {false};
		document.openDocument(pdf(1).getPath(), null, new OpenListener() {
			@Override public void onOpened() { opened[0] = true; }
			@Override public void onOpenFailed(Exception e) { }
		});
		for (int i = 0; i < 200 && !opened[0]; i++) {
			idle();
			Thread.sleep(10);
		}
		Bitmap[] ready = {null};
		PageCallback callback = new PageCallback() {
			@Override public void onBitmapReady(Bitmap bitmap, float scale, boolean reclaimMemory) { ready[0] = bitmap; }
			@Override public void onStatus(int status) { }
		};
		// A 100x100 request at scale 1, replaced at once by the next request.
		document.renderPage(0, 100, 100, 0, 0, 1f, callback);
		// An A4 page is 595 points wide: fitted to 1190 pixels, it is drawn at twice its size.
		document.renderPage(0, 1190, 50, 0, 0, 0f, callback);
		// The callback keeps whatever bitmap arrives; the pixel check below only fits the 1190x50
		// one.
		for (int i = 0; i < 200 && ready[0] == null; i++) {
			idle();
			Thread.sleep(10);
		}
		// Pixel (1000, 25) lies outside a 100-pixel bitmap but inside the 1190x50 strip, on the
		// red page.
		int pixel = ready[0].getPixel(1000, 25);
		assertTrue(Integer.toHexString(pixel), android.graphics.Color.red(pixel) > 200 && android.graphics.Color.green(pixel) < 50);

		// A request followed at once by close; idling afterwards must not fail.
		document.renderPage(0, 100, 100, 0, 0, 1f, callback);
		document.close();
		idle();
	}

	@Test
	public void pointerIsShownAndTheContentsItemOpensTheImageViewer() throws Exception {
		connect();
		PDFActivity activity = open(pdf(2));
		drawUntilSent(activity);

		// The pointer item opens a dialog whose content is a grid; the item at position 2 is
		// chosen.
		shadowOf(activity).clickMenuItem(R.id.action_pointer);
		idle();
		GridView grid = (GridView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		grid.performItemClick(grid, 2, 2);
		idle();
		awaitLog("Projector-A (127.0.0.2) pointer");
		assertTrue(projectorLog().contains(" shown at "));

		// The contents item must start ContentsViewerActivity with contents-from 3 and leave a
		// contents bitmap in the application.
		shadowOf(activity).clickMenuItem(R.id.action_contents);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContentsViewerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("intent_extra_contents_from", -1));
		assertNotNull(getApplication().getContentsBitmap());
	}

	@Test
	public void aFileThatIsNotAPdfShowsTheWarningAndClosesCleanly() throws Exception {
		// The name ends in .pdf but the contents are plain text.
		File file = new File(Environment.getExternalStorageDirectory(), "notes.pdf");
		try (FileWriter writer = new FileWriter(file)) {
			writer.write("not a PDF");
		}
		open(file);
		// Waits up to 200 polls for the warning dialog to appear.
		for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			idle();
			Thread.sleep(10);
		}
		assertEquals(getApplication().getString(R.string.warning_message),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Back press and the full lifecycle to destroy must run without throwing after the failed
		// open.
		controller.get().onBackPressed();
		controller.pause().stop().destroy();
	}
}
