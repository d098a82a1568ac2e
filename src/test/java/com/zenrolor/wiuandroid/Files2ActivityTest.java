/*
 * Tests the file browsers against real folders on the test storage. Each test empties its folders
 * with folder(), creates empty files by name, then reads what the activities' adapters list, using
 * awaitCount where lists load in the background. The first test checks that the three tabs list
 * the app, card and download folders filtered and sorted, pick up a file added later, and open
 * PDFs in PDFActivity and pictures in ContentsViewerActivity. The second checks the single-folder
 * list for each filter and for an empty or missing folder.
 */
package com.zenrolor.wiuandroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.zenrolor.wiuandroid.pdfviewer.PDFActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class Files2ActivityTest extends AppTestBase {

	/** An empty folder: AppPaths' folders were fixed by the first test and may hold its files. */
	private static File folder(String path) {
		File folder = new File(path);
		folder.mkdirs();
		// Only files that ALL_FILE_FILTER matches are deleted.
		for (File file : folder.listFiles(FileFilters.ALL_FILE_FILTER)) file.delete();
		return folder;
	}

	private static File file(File folder, String name) throws Exception {
		File file = new File(folder, name);
		// Creates an empty file; createNewFile returns false and leaves it alone if it already
		// exists.
		file.createNewFile();
		return file;
	}

	private static List<String> names(FilesGridAdapter adapter) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) names.add(adapter.getItem(i).getName());
		return names;
	}

	private static void awaitCount(FilesGridAdapter adapter, int count) throws InterruptedException {
		// Polls up to 300 × 10 ms, about 3 s, and returns without failing; the caller's assert
		// reports a wrong count.
		for (int i = 0; i < 300 && adapter.getCount() != count; i++) {
			idle();
			Thread.sleep(10);
		}
	}

	private static GridView gridOf(View view, FilesGridAdapter adapter) {
		// Depth-first search for the GridView bound to this exact adapter instance; null when none
		// is in the tree.
		if (view instanceof GridView && ((GridView) view).getAdapter() == adapter) return (GridView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				GridView grid = gridOf(((ViewGroup) view).getChildAt(i), adapter);
				if (grid != null) return grid;
			}
		return null;
	}

	@Test
	public void eachTabListsItsPlaceAndOpensTheFittingViewer() throws Exception {
		File app = folder(AppPaths.appDirectory);
		File sdCard = folder(AppPaths.sdCardFolder);
		File downloads = folder(AppPaths.downloadFolder);
		file(app, "b.jpg");
		file(app, "a.pdf");
		file(app, "notes.txt");
		file(sdCard, "card.png");
		file(downloads, "slides.PDF");
		Files2Activity activity = Robolectric.buildActivity(Files2Activity.class).setup().get();
		// Waits only on the download tab; the local and card lists are read right after.
		awaitCount(Files2Activity.downloadAdapter, 1);

		// notes.txt is left out and the rest are sorted by name, a.pdf before b.jpg; the
		// upper-case .PDF in downloads still counts.
		assertEquals(List.of("a.pdf", "b.jpg"), names(Files2Activity.localAdapter));
		assertEquals(List.of("card.png"), names(Files2Activity.sdCardAdapter));
		assertEquals(List.of("slides.PDF"), names(Files2Activity.downloadAdapter));
		assertEquals(3, activity.getActionBar().getTabCount());

		// Added after the activity started, so the local list must grow to three without
		// reopening.
		file(app, "c.png");
		awaitCount(Files2Activity.localAdapter, 3);
		assertEquals(List.of("a.pdf", "b.jpg", "c.png"), names(Files2Activity.localAdapter));

		GridView grid = gridOf(activity.getWindow().getDecorView(), Files2Activity.localAdapter);
		// Position 0 is a.pdf, opened in PDFActivity with source 1; position 1 is b.jpg, opened in
		// the picture viewer.
		grid.performItemClick(grid, 0, 0);
		Intent pdf = shadowOf(activity).getNextStartedActivity();
		assertEquals(PDFActivity.class.getName(), pdf.getComponent().getClassName());
		assertEquals(new File(app, "a.pdf").getPath(), pdf.getData().getPath());
		assertEquals(1, pdf.getIntExtra("intent_extra_contents_from", -1));
		grid.performItemClick(grid, 1, 1);
		assertEquals(ContentsViewerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void folderListFollowsItsFilterAndAnEmptyOrMissingFolderListsNothing() throws Exception {
		File folder = folder(new File(AppPaths.sdCardFolder, "mixed").getPath());
		file(folder, "one.jpg");
		file(folder, "two.pdf");
		file(folder, "three.txt");
		// Expected counts for one.jpg, two.pdf and three.txt: 2 for all supported files, 1 for
		// documents and 1 for pictures; the text file counts in none.
		String[] filters = {"FILTER_FILE_SUPPORT_ALL", "FILTER_FILE_SUPPORT_DOCUMENT", "FILTER_FILE_SUPPORT_PICTURE"};
		int[] counts = {2, 1, 1};
		for (int i = 0; i < filters.length; i++) {
			Intent intent = new Intent(app, FileViewerActivity.class).putExtra("intent_extra_file_path", folder)
					.putExtra("intent_extra_filefilter", filters[i]);
			FileViewerActivity activity = Robolectric.buildActivity(FileViewerActivity.class, intent).setup().get();
			ListView list = activity.findViewById(android.R.id.list);
			assertEquals(filters[i], counts[i], list.getAdapter().getCount());
		}
		// With the documents filter the only row, 0, is two.pdf.
		Intent documents = new Intent(app, FileViewerActivity.class).putExtra("intent_extra_file_path", folder)
				.putExtra("intent_extra_filefilter", filters[1]);
		FileViewerActivity activity = Robolectric.buildActivity(FileViewerActivity.class, documents).setup().get();
		ListView rows = activity.findViewById(android.R.id.list);
		rows.performItemClick(rows, 0, 0);
		Intent pdf = shadowOf(activity).getNextStartedActivity();
		assertEquals(PDFActivity.class.getName(), pdf.getComponent().getClassName());
		assertEquals(new File(folder, "two.pdf").getPath(), pdf.getData().getPath());

		// An existing empty subfolder and a path never created must both give an empty list.
		Intent empty = new Intent(app, FileViewerActivity.class).putExtra("intent_extra_file_path", folder(new File(folder, "empty").getPath()))
				.putExtra("intent_extra_filefilter", filters[0]);
		ListView list = Robolectric.buildActivity(FileViewerActivity.class, empty).setup().get().findViewById(android.R.id.list);
		assertEquals(0, list.getAdapter().getCount());
		Intent missing = new Intent(app, FileViewerActivity.class).putExtra("intent_extra_file_path", new File(folder, "gone"))
				.putExtra("intent_extra_filefilter", filters[0]);
		list = Robolectric.buildActivity(FileViewerActivity.class, missing).setup().get().findViewById(android.R.id.list);
		assertEquals(0, list.getAdapter().getCount());
	}
}
