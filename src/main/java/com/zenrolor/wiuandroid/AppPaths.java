package com.zenrolor.wiuandroid;

import android.os.Environment;

public final class AppPaths
{
	/**
	 * FIXED ONCE AT CLASS LOAD FROM THE EXTERNAL STORAGE ROOT; THE NAME HOLDS A SPACE.
	 */
	public static final String appDirectory = (Environment.getExternalStorageDirectory() + "/Wireless Image Utility");
}
