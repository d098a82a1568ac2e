/*
 * Covers the web screens: address and engine search, the Web2Activity browser that sends its page
 * to the projector, and bookmarks kept in BookmarkTable. Bookmarks are inserted straight through
 * BookmarkDbHelper, with title_, url_ and position_ columns. The list screen is read through its
 * adapter, where stored bookmarks follow four rows that remain when the table is empty. Frames
 * that reach the projector are counted in the projector log, and the sending is polled with idle()
 * and short sleeps.
 */
package com.zenrolor.wiuandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.DragEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class WebScreensTest extends AppTestBase {

	private Web2Activity browse(String url) {
		// Web2Activity takes the address to load from the url extra.
		return Robolectric.buildActivity(Web2Activity.class, new Intent(app, Web2Activity.class).putExtra("url", url)).setup().get();
	}

	/**
	 * Positions start at 4 so that each bookmark matches its list row: with count 2, Page 0 is
	 * stored at 4 and Page 1 at 5.
	 */
	private void addBookmarks(int count) {
		SQLiteDatabase db = new BookmarkDbHelper(app).getWritableDatabase();
		for (int i = 0; i < count; i++) {
			ContentValues row = new ContentValues();
			row.put("title_", "Page " + i);
			row.put("url_", "http://example.test/" + i);
			row.put("position_", 4 + i);
			db.insert("BookmarkTable", null, row);
		}
		// Closes the connection so that the screens open their own.
		db.close();
	}

	private static void clickDialogButton(int which) {
		// The first idle() lets the dialog appear, and the second lets the button's work finish.
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	private static WeblistItem row(WeblistActivity activity, int position) {
		// Reads the adapter's item rather than a view, so it reflects the list's current data.
		return (WeblistItem) activity.listView.getAdapter().getItem(position);
	}

	@Test
	public void typedAddressOpensTheBrowserWhichLoadsItAndAnEmptyOneIsNotLoaded() {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		EditText url = search.findViewById(R.id.search_url);
		// An empty address starts nothing.
		url.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertNull(shadowOf(search).getNextStartedActivity());

		url.setText("http://example.test/page");
		url.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent browse = shadowOf(search).getNextStartedActivity();
		Web2Activity web = Robolectric.buildActivity(Web2Activity.class, browse).setup().get();
		// The browser loads the typed address unchanged.
		assertEquals("http://example.test/page", shadowOf(web.webView).getLastLoadedUrl());
	}

	@Test
	public void engineSearchOpensTheEnginesAddressWithTheQuery() {
		SearchContentsActivity search = Robolectric.buildActivity(SearchContentsActivity.class).setup().get();
		search.findViewById(R.id.search_wikipedia).performClick();
		EditText query = search.findViewById(R.id.search_query);
		query.setText("projector");
		query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The started intent's url is the engine's address followed by the query.
		assertEquals(search.wikipediaUrl + "projector", shadowOf(search).getNextStartedActivity().getStringExtra("url"));
	}

	private int framesSent() {
		// Splitting on the phrase gives one more piece than there are occurrences; a log with two
		// frames splits into three.
		return projectorLog().split("received frame").length - 1;
	}

	/** The screen is drawn, as it is after each change, and what it sends is let arrive. */
	private static void draw(Web2Activity web) throws InterruptedException {
		View screen = web.getWindow().getDecorView();
		// Drawing into an off-screen bitmap runs the app's draw path, as a real frame would.
		screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
		// 30 rounds of idle() and 10 ms sleeps give the frame that was sent time to reach the log.
		for (int i = 0; i < 30; i++) {
			idle();
			Thread.sleep(10);
		}
	}

	@Test
	public void shownPageIsSentAsItChangesAndItsSnapshotOpensTheImageViewer() throws Exception {
		connect();
		Web2Activity web = browse("http://example.test/");
		// Fires the page-load callbacks a real WebView would, so the activity treats the first
		// page as loaded.
		shadowOf(web.webView).performSuccessfulPageLoadClientCallbacks();
		// Robolectric's WebView takes no size from layout: it gets its container's size here. Nor
		// does it say that it draws, as Android's own WebView does.
		View container = web.findViewById(R.id.control_bar_fragment_container);
		ReflectionHelpers.setField(web.webView, "mRight", container.getWidth());
		ReflectionHelpers.setField(web.webView, "mBottom", container.getHeight());
		web.webView.setWillNotDraw(false);
		web.webView.loadUrl("http://example.test/next");
		draw(web);
		awaitLog("Projector-A (127.0.0.2) received frame");
		// currentUrl follows the latest load.
		assertEquals("http://example.test/next", web.currentUrl);
		int frames = framesSent();
		// Scrolling changes what is shown; the loop waits up to 300 rounds of about 10 ms for a
		// new frame.
		web.webView.scrollBy(0, 200);
		draw(web);
		for (int i = 0; i < 300 && framesSent() == frames; i++) {
			idle();
			Thread.sleep(10);
		}
		assertTrue(framesSent() > frames);

		// The library item keeps a snapshot of the page as the app's contents bitmap and opens the
		// viewer with contents-from 3.
		shadowOf(web).clickMenuItem(R.id.photo_library_web2);
		Intent viewer = shadowOf(web).getNextStartedActivity();
		assertEquals(ContentsViewerActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(3, viewer.getIntExtra("intent_extra_contents_from", -1));
		assertNotNull(app.getContentsBitmap());
	}

	@Test
	public void savedBookmarkIsListedModifiedAndDeleted() {
		Web2Activity web = browse("http://example.test/saved");
		shadowOf(web).clickMenuItem(R.id.save_bookmark_web2);
		// Saving asks for confirmation, and OK stores the current address.
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);

		ActivityController<WeblistActivity> list = Robolectric.buildActivity(WeblistActivity.class).setup();
		WeblistActivity weblist = list.get();
		// The four fixed rows plus the new bookmark give 5.
		assertEquals(5, weblist.listView.getAdapter().getCount());
		assertEquals("http://example.test/saved", row(weblist, 4).getUrl());

		ListView rows = weblist.listView;
		// In the row's overflow menu, item 0 edits and item 1 deletes.
		rows.getAdapter().getView(4, null, rows).findViewById(R.id.overflow_menu).performClick();
		idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent edit = shadowOf(weblist).getNextStartedActivity();
		ActivityController<EditActivity> editor = Robolectric.buildActivity(EditActivity.class, edit).setup();
		((EditText) editor.get().findViewById(R.id.editText1)).setText("Renamed");
		((EditText) editor.get().findViewById(R.id.editText2)).setText("http://example.test/renamed");
		// The editor stores its fields when paused, and the list reloads on resume, so pause and
		// then resume show the change.
		editor.pause();
		list.pause().resume();
		assertEquals("Renamed", row(weblist, 4).getSubtitle());
		assertEquals("http://example.test/renamed", row(weblist, 4).getUrl());

		rows.getAdapter().getView(4, null, rows).findViewById(R.id.overflow_menu).performClick();
		idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// After the delete only the four fixed rows are left, and the table is empty.
		assertEquals(4, rows.getAdapter().getCount());
		Cursor cursor = new BookmarkDbHelper(app).getReadableDatabase().query("BookmarkTable", null, null, null, null, null, null);
		assertEquals(0, cursor.getCount());
		cursor.close();
	}

	@Test
	public void droppingABookmarkOnAnotherSwapsTheirStoredOrder() {
		addBookmarks(2);
		WeblistActivity weblist = Robolectric.buildActivity(WeblistActivity.class).setup().get();
		ListView rows = weblist.listView;
		// DragEvent has no public constructor, so its fields are set by reflection to make a drop
		// over row 5 that carries row 4's item.
		DragEvent drop = ReflectionHelpers.callConstructor(DragEvent.class);
		ReflectionHelpers.setField(drop, "mAction", DragEvent.ACTION_DROP);
		ReflectionHelpers.setField(drop, "mX", 10f);
		// One pixel below the top of child 5 puts the drop inside that row.
		ReflectionHelpers.setField(drop, "mY", (float) rows.getChildAt(5).getTop() + 1);
		ReflectionHelpers.setField(drop, "mLocalState", row(weblist, 4));
		// The listener is called directly because no drag is started through the system.
		new ListDragListener(weblist).onDrag(rows, drop);

		// After the swap, Page 1 is in row 4 and comes first by position_ in the table.
		assertEquals("Page 1", row(weblist, 4).getSubtitle());
		Cursor cursor = new BookmarkDbHelper(app).getReadableDatabase().query("BookmarkTable", new String[] {"title_"}, null, null, null, null, "position_ ASC");
		cursor.moveToFirst();
		assertEquals("Page 1", cursor.getString(0));
		cursor.close();
	}

	@Test
	public void theFiftyFirstBookmarkIsRefusedWithTheWarning() {
		// With 50 bookmarks stored, one more save shows the quantity warning instead of the
		// confirmation, and the table keeps 50 rows.
		addBookmarks(50);
		Web2Activity web = browse("http://example.test/one-more");
		shadowOf(web).clickMenuItem(R.id.save_bookmark_web2);
		idle();
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.bookmark_save_qty_warning), shadowOf(warning).getMessage());
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		Cursor cursor = new BookmarkDbHelper(app).getReadableDatabase().query("BookmarkTable", null, null, null, null, null, null);
		assertEquals(50, cursor.getCount());
		cursor.close();
	}
}
