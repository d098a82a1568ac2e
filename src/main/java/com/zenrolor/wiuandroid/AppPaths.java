package com.zenrolor.wiuandroid;

import android.os.Environment;

public final class AppPaths
{
	/**
	 * FIXED ONCE AT CLASS LOAD FROM THE EXTERNAL STORAGE ROOT; THE NAME HOLDS A SPACE.
	 */
	public static final String appDirectory = (Environment.getExternalStorageDirectory() + "/Wireless Image Utility");

	/** The SD card's root and its Downloads folder, the other two places the file screen lists. */
	public static final String sdCardFolder = Environment.getExternalStorageDirectory().toString();
	public static final String downloadFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
}
