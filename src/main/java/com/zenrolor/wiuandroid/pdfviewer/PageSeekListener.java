/*
 * Turns seek bar movement into page changes: while dragging, projector frames pause and each
 * progress change schedules a page load after 100 ms; on release the final page is shown and
 * frames resume.
 */
package com.zenrolor.wiuandroid.pdfviewer;

import android.widget.SeekBar;

class PageSeekListener implements SeekBar.OnSeekBarChangeListener {
	final PDFActivity activity;
	PageSeekListener(PDFActivity aActivity) {
		activity = aActivity;
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (activity.documentReady) {
			activity.invalidateOptionsMenu();
			activity.handler.postDelayed(new SeekProgressTask(this), 100);
		}		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		activity.progressUpdatesEnabled = false;		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		activity.progressUpdatesEnabled = true;
		activity.showPage(activity.pageSeekBar.getProgress());			
	}
}
