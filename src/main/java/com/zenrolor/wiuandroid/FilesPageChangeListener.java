package com.zenrolor.wiuandroid;

import android.app.ActionBar;
import android.support.v4.view.ViewPager;

/**
 * Keeps the files screen's tab in step with the page swiped to.
 */
class FilesPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final ActionBar actionBar;

	FilesPageChangeListener(Files2Activity activity, ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	@Override
	public void onPageSelected(int position) {
		actionBar.setSelectedNavigationItem(position);
	}
}
