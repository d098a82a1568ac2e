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
import android.view.View;
import android.widget.GridView;

import com.zenrolor.wiuandroid.AppTestBase;
import com.zenrolor.wiuandroid.ContentsViewerActivity;
import com.zenrolor.wiuandroid.R;
import com.zenrolor.wiuandroid.WiuApplication;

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
		File file = new File(Environment.getExternalStorageDirectory(), "slides.pdf");
		Color[] colors = {Color.RED, Color.GREEN, Color.BLUE};
		try (PDDocument document = new PDDocument()) {
			for (int i = 0; i < pages; i++) {
				PDPage page = new PDPage(PDRectangle.A4);
				document.addPage(page);
				try (PDPageContentStream content = new PDPageContentStream(document, page)) {
					content.setNonStrokingColor(colors[i % colors.length]);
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
		screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		Thread.sleep(10);
	}

	/** Draws until the projector receives a picture other than the one it has. */
	private String drawUntilSent(PDFActivity activity) throws InterruptedException {
		String before = projectorLog().contains("checksum") ? lastChecksum() : "";
		for (int i = 0; i < 300 && before.equals(projectorLog().contains("checksum") ? lastChecksum() : ""); i++)
			draw(activity);
		assertNotEquals(before, lastChecksum());
		return lastChecksum();
	}

	private ActivityController<PDFActivity> controller;

	private PDFActivity open(File file) throws InterruptedException {
		Uri uri = Uri.fromFile(file);
		Intent intent = new Intent(Intent.ACTION_VIEW).setClass(getApplication(), PDFActivity.class).setData(uri)
				.putExtra("intent_extra_contents_from", 1).putExtra("intent_extra_title", uri.getPath());
		controller = Robolectric.buildActivity(PDFActivity.class, intent).setup();
		PDFActivity activity = controller.get();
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
		assertEquals(2, activity.pageSeekBar.getMax() + 1);
		assertEquals(file.getPath(), activity.getTitle().toString());
		Rect lamp = new Rect(), seekBar = new Rect();
		activity.findViewById(R.id.lamp_button).getGlobalVisibleRect(lamp);
		activity.pageSeekBar.getGlobalVisibleRect(seekBar);
		assertFalse(Rect.intersects(lamp, seekBar));
		awaitLog("Projector-A (127.0.0.2) received frame 1280x800");
		String first = drawUntilSent(activity);

		activity.pageSeekBar.setProgress(1);
		assertNotEquals(first, drawUntilSent(activity));
	}

	@Test
	public void pointerIsShownAndTheContentsItemOpensTheImageViewer() throws Exception {
		connect();
		PDFActivity activity = open(pdf(2));
		drawUntilSent(activity);

		shadowOf(activity).clickMenuItem(R.id.action_pointer);
		idle();
		GridView grid = (GridView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		grid.performItemClick(grid, 2, 2);
		idle();
		awaitLog("Projector-A (127.0.0.2) pointer");
		assertTrue(projectorLog().contains(" shown at "));

		shadowOf(activity).clickMenuItem(R.id.action_contents);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContentsViewerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("intent_extra_contents_from", -1));
		assertNotNull(getApplication().getContentsBitmap());
	}

	@Test
	public void aFileThatIsNotAPdfShowsTheWarningAndClosesCleanly() throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "notes.pdf");
		try (FileWriter writer = new FileWriter(file)) {
			writer.write("not a PDF");
		}
		open(file);
		for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			idle();
			Thread.sleep(10);
		}
		assertEquals(getApplication().getString(R.string.warning_message),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		controller.get().onBackPressed();
		controller.pause().stop().destroy();
	}
}
