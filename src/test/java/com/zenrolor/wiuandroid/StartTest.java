/*
 * Checks how the entry screen routes launcher starts and shared files, and how the home rows open
 * the file, picker, camera and web screens. handOff builds MainActivity with an intent, lets one
 * second of main-looper time pass, and returns the intent of the screen it started. Viewer intents
 * carry the data URI, a title extra holding the file path and a contents-from extra, which is 1
 * for a shared or picked picture. Pickers and the camera are answered with receiveResult, and the
 * viewer intent that follows is read back.
 */
package com.zenrolor.wiuandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;

import com.zenrolor.wiuandroid.pdfviewer.PDFActivity;

import java.io.File;
import java.util.List;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTestBase {

	/** Starts the entry screen with the intent and returns the screen it hands on to. */
	private static Intent handOff(Intent intent) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// One second of looper time covers hand-off work that is posted or delayed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The entry screen must finish itself once it has started the next screen.
		assertTrue(main.isFinishing());
		return shadowOf(main).getNextStartedActivity();
	}

	private ContentsSelectActivity home() {
		return Robolectric.buildActivity(ContentsSelectActivity.class).setup().get();
	}

	private static void tapRow(ContentsSelectActivity home, int position) {
		ListView rows = home.findViewById(R.id.menulist);
		// performItemClick runs the list's item listener with the position also passed as the id.
		rows.performItemClick(rows.getChildAt(position), position, position);
	}

	@Test
	public void launcherHandsOnToHomeAndSharedFilesToTheirViewers() throws Exception {
		// A launcher start goes to the home screen, ContentsSelectActivity.
		Intent home = handOff(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		assertEquals(ContentsSelectActivity.class.getName(), home.getComponent().getClassName());

		Uri picture = Uri.fromFile(picture("shared.png", 30, 20));
		Intent viewer = handOff(new Intent(Intent.ACTION_VIEW).setDataAndType(picture, "image/png"));
		assertEquals(ContentsViewerActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(picture, viewer.getData());
		assertEquals(1, viewer.getIntExtra("intent_extra_contents_from", -1));
		assertEquals(picture.getPath(), viewer.getStringExtra("intent_extra_title"));

		Uri pdf = Uri.fromFile(new File("/sdcard/slides.pdf"));
		// ACTION_SEND carries the file in EXTRA_STREAM, and the entry screen moves it into the
		// viewer's data.
		Intent pdfViewer = handOff(new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, pdf));
		assertEquals(PDFActivity.class.getName(), pdfViewer.getComponent().getClassName());
		assertEquals(pdf, pdfViewer.getData());
		assertEquals(pdf.getPath(), pdfViewer.getStringExtra("intent_extra_title"));
		// A share without a stream: the image viewer opens and says it has nothing to show.
		Intent nothing = handOff(new Intent(Intent.ACTION_SEND).setType("image/png"));
		assertEquals(ContentsViewerActivity.class.getName(), nothing.getComponent().getClassName());
		assertNull(nothing.getData());
		Robolectric.buildActivity(ContentsViewerActivity.class, nothing).setup();
		// The image viewer shows warning_message when its intent has no data.
		assertEquals(app.getString(R.string.warning_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		for (Intent shared : new Intent[] {new Intent(Intent.ACTION_VIEW).setDataAndType(picture, "image/png"),
				new Intent(Intent.ACTION_SEND).setType("application/pdf")}) {
			// Each kind of shared intent resolves to MainActivity alone, so the app offers a
			// single entry for both.
			List<ResolveInfo> takers = app.getPackageManager().queryIntentActivities(shared, 0);
			assertEquals(1, takers.size());
			assertEquals(MainActivity.class.getName(), takers.get(0).activityInfo.name);
		}
	}

	@Test
	public void storageAndWebRowsOpenTheirScreens() {
		ContentsSelectActivity home = home();
		// Row 0 opens file browsing and row 3 the web list.
		tapRow(home, 0);
		assertEquals(Files2Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		tapRow(home, 3);
		assertEquals(WeblistActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pickedPictureAndCameraShotOpenInTheImageViewer() throws Exception {
		ContentsSelectActivity home = home();
		// Row 1 asks for a picture with ACTION_GET_CONTENT, and the returned data goes straight to
		// the image viewer.
		tapRow(home, 1);
		ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		Uri picked = Uri.fromFile(picture("picked.png", 30, 20));
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		Intent viewer = shadowOf(home).getNextStartedActivity();
		assertEquals(ContentsViewerActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(picked, viewer.getData());
		assertEquals(1, viewer.getIntExtra("intent_extra_contents_from", -1));

		tapRow(home, 2);
		ShadowActivity.IntentForResult shot = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		// The camera writes to the URI the app put in EXTRA_OUTPUT, so a null result intent still
		// opens the viewer on that URI.
		Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		shadowOf(home).receiveResult(shot.intent, Activity.RESULT_OK, null);
		viewer = shadowOf(home).getNextStartedActivity();
		assertEquals(ContentsViewerActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(output, viewer.getData());
	}
}
