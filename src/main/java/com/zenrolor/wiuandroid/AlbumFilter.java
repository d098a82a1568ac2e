package com.zenrolor.wiuandroid;

import java.io.File;
import java.io.FileFilter;

/**
 * Whether a folder is an album.
 */
class AlbumFilter {
	static boolean hasMatchingFiles(File folder, FileFilter filter) {
		File[] files = folder.listFiles(filter);
		return files != null && files.length > 0;
	}
}
