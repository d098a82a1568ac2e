/*
 * Supplies three FilesGridFragment pages, one for each title, and names each page with its string.
 */
package com.zenrolor.wiuandroid;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The files screen's three pages: the app's folder, the SD card and Downloads.
 */
class FilesPagerAdapter extends FragmentPagerAdapter {
	/**
	 * The length of this array sets the page count. Each index is also the page number given to
	 * FilesGridFragment, so the order must match its adapter array.
	 */
	private static final int[] TITLES = {R.string.files_tab_local, R.string.files_tab_sd_card, R.string.files_tab_download};
	final Files2Activity activity;

	FilesPagerAdapter(Files2Activity activity, FragmentManager manager) {
		super(manager);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		return FilesGridFragment.newInstance(position);
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return activity.getString(TITLES[position]);
	}
}
