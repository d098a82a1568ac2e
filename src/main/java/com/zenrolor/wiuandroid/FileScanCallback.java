package com.zenrolor.wiuandroid;

import android.os.AsyncTask;
import android.os.FileObserver;

import java.io.File;
import java.util.Arrays;

/**
 * Fills one page's adapter with what a FileScanTask found and, the first time, watches the folder
 * so that the page is scanned again when its files change.
 */
abstract class FileScanCallback extends FileObserver implements Runnable {
	final Files2Activity activity;
	final String folder;
	private boolean watching = false;

	FileScanCallback(Files2Activity activity, String folder) {
		super(folder, FileObserver.CREATE | FileObserver.DELETE | FileObserver.MOVED_FROM | FileObserver.MOVED_TO);
		this.activity = activity;
		this.folder = folder;
	}

	/** The adapter of the page this callback fills. */
	abstract FilesGridAdapter adapter();

	void onScanned(String folder, File[] files) {
		Arrays.sort(files);
		adapter().clear();
		adapter().addAll(files);
		adapter().notifyDataSetChanged();
		if (!watching && new File(folder).isDirectory()) {
			watching = true;
			Files2Activity.observers.add(this);
			startWatching();
		}
	}

	@Override
	public void onEvent(int event, String path) {
		activity.runOnUiThread(this);
	}

	/** Scans the folder again, on the UI thread. */
	@Override
	public void run() {
		new FileScanTask(this, folder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
