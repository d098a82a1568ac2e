/*
 * Runnable posted by PageSeekListener that shows the page at the seek bar's current progress.
 */
package com.zenrolor.wiuandroid.pdfviewer;

class SeekProgressTask implements Runnable {
	final PageSeekListener listener;
	SeekProgressTask(PageSeekListener aListener) {
		listener = aListener;
    }
	@Override
	public void run() {
		listener.activity.showPage(listener.activity.pageSeekBar.getProgress());
	}
}
