/*
 * Checks the album screens against picture folders on Robolectric's external storage and a test
 * media index registered for the MediaStore authority. The album list must show only the folder
 * holding pictures, with its count. Tapping it yields an intent for AlbumActivity, whose grid
 * leaves out a picture the index lacks and opens each listed one in ContentsViewerActivity. The
 * same intent, retargeted to StandbyAlbumActivity, must turn a tapped thumbnail into an intent for
 * the background setting screen.
 */
package com.zenrolor.wiuandroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaStore;

public class AlbumSelectActivityTest extends AppTestBase {

	/** The phone's media index, for the test: every picture file on the storage but one is indexed. */
	public static class MediaIndex extends ContentProvider {
		/**
		 * Path the query treats as not indexed; while null, every existing file gets a row.
		 */
		static String unindexed;

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Answers a lookup of one file: args[0] is taken as its path, and a row is added only
			// when that path is an existing file and is not unindexed. The three values fill the
			// projection's columns in order (path, the path's hash code as a long, a PNG type), so
			// a projection of another width makes addRow throw.
			MatrixCursor cursor = new MatrixCursor(projection);
			if (new File(args[0]).isFile() && !args[0].equals(unindexed)) cursor.addRow(new Object[] {args[0], (long) args[0].hashCode(), "image/png"});
			return cursor;
		}
	}

	@Test
	public void albumsListFoldersWithPicturesAndOpenTheTappedPicture() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		File trip = new File(root, "Trip");
		trip.mkdirs();
		picture("Trip/sea.png", 40, 30);
		picture("Trip/hill.png", 40, 30);
		picture("Trip/copied.png", 40, 30);
		// A folder with no pictures, which must not appear as an album.
		new File(root, "Empty").mkdirs();
		// Queries to the MediaStore authority now reach MediaIndex, and thumbnails come back as a
		// 16x16 stub bitmap.
		Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
		ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));

		AlbumSelectActivity select = Robolectric.buildActivity(AlbumSelectActivity.class).setup().get();
		ListView albums = select.findViewById(R.id.listFolders);
		// Only Trip counts, and its three pictures give the count text "(3)".
		assertEquals(1, albums.getAdapter().getCount());
		View row = albums.getAdapter().getView(0, null, albums);
		assertEquals("Trip", ((TextView) row.findViewById(R.id.textViewTitle)).getText().toString());
		assertEquals("(3)", ((TextView) row.findViewById(R.id.textViewCount)).getText().toString());

		row.performClick();
		Intent album = shadowOf(select).getNextStartedActivity();
		// The first picture of the folder has just been copied there: the index does not know it yet.
		File[] pictures = trip.listFiles(FileFilters.PICTURE_FILTER);
		// With index 0 of this listing hidden, the grid holds 2 and position p is expected to open
		// pictures[p + 1]: position 0 opens pictures[1], position 1 opens pictures[2].
		MediaIndex.unindexed = pictures[0].getPath();
		AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class, album).setup().get();
		GridView grid = activity.findViewById(R.id.gridView1);
		assertEquals(2, grid.getAdapter().getCount());
		for (int position = 0; position < 2; position++) {
			grid.getAdapter().getView(position, null, grid).performClick();
			Intent viewer = shadowOf(activity).getNextStartedActivity();
			assertEquals(ContentsViewerActivity.class.getName(), viewer.getComponent().getClassName());
			assertEquals(pictures[position + 1].getPath(), viewer.getData().getPath());
			// An album tap is expected to pass 1 as the source extra.
			assertEquals(1, viewer.getIntExtra("intent_extra_contents_from", -1));
		}

		// The standby screen's album: a tapped thumbnail becomes the background.
		StandbyAlbumActivity standby = Robolectric.buildActivity(StandbyAlbumActivity.class, new Intent(album).setClass(app, StandbyAlbumActivity.class)).setup().get();
		GridView thumbnails = standby.findViewById(R.id.standby_album_view);
		assertEquals(2, thumbnails.getAdapter().getCount());
		// Thumbnail 1 maps to pictures[2], the same offset as the album grid.
		thumbnails.getAdapter().getView(1, null, thumbnails).performClick();
		Intent background = shadowOf(standby).getNextStartedActivity();
		assertEquals(StandbyScreenSettingActivity.class.getName(), background.getComponent().getClassName());
		assertEquals(pictures[2].getPath(), background.getData().getPath());
	}
}
