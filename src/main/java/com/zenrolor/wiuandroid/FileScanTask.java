package com.zenrolor.wiuandroid;

import android.os.AsyncTask;

import java.io.File;

/**
 * Lists the supported files (pictures and PDFs) of one folder off the UI thread and hands them to
 * its callback.
 */
class FileScanTask extends AsyncTask<Void, Void, File[]> {
	final FileScanCallback callback;
	final String folder;

	FileScanTask(FileScanCallback callback, String folder) {
		this.callback = callback;
		this.folder = folder;
	}

	@Override
	protected File[] doInBackground(Void... params) {
		File[] files = new File(folder).listFiles(FileFilters.ALL_FILE_FILTER);
		return files == null ? new File[0] : files;
	}

	@Override
	protected void onPostExecute(File[] files) {
		callback.onScanned(folder, files);
	}
}
