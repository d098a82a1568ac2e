/*
 * Watches a path through Android's FileObserver and finishes the given activity on the first
 * create, delete, modify or move event; all other events are ignored. Nothing is reported until
 * startWatching is called.
 */
package com.zenrolor.wiuandroid;

import android.app.Activity;
import android.os.FileObserver;

class FileChangeObserver extends FileObserver
{
	final Activity activity;
	
	FileChangeObserver(Activity activity, String path, int mask)
	{
		super(path, mask);
		
		this.activity = activity;
	}
	
	@Override
	public void onEvent(int event, String path)
	{
		switch (event)
		{
			case FileObserver.CREATE:
			case FileObserver.DELETE:
			case FileObserver.DELETE_SELF:
			case FileObserver.MODIFY:
			case FileObserver.MOVE_SELF:
			case FileObserver.MOVED_FROM:
			case FileObserver.MOVED_TO:
			{	//ANY CHANGE TO THE WATCHED PATH CLOSES THE ACTIVITY
				activity.finish();
				break;
			}
		}
	}
}
