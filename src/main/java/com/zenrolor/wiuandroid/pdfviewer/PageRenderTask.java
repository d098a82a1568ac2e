/*
 * Background task bound to the activity; doInBackground does no work and returns null.
 */
package com.zenrolor.wiuandroid.pdfviewer;

import android.os.AsyncTask;

class PageRenderTask extends AsyncTask<Integer, Integer, Boolean> {
	final PDFActivity activity;
		
	PageRenderTask(PDFActivity aActivity) {
		super();
		activity = aActivity;
	}

	@Override
	protected Boolean doInBackground(Integer... params) {
		return null;
	}
}
