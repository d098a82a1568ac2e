/*
 * Each row is a HashMap whose filePath entry is the File to open and whose jumpActivity entry is
 * the Class of the activity to start.
 */
package com.zenrolor.wiuandroid;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.util.HashMap;

/**
 * Opens a folder list's row in its viewer: the PDF viewer or the image viewer.
 */
class FileItemClickListener implements AdapterView.OnItemClickListener {
	final FileViewerActivity activity;

	FileItemClickListener(FileViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap<?, ?> row = (HashMap<?, ?>) parent.getItemAtPosition(position);
		File file = (File) row.get("filePath");
		Intent intent = new Intent(activity, (Class<?>) row.get("jumpActivity"));
		intent.setData(Uri.fromFile(file));
		// Source 1 and the full path as title go along with the file URI, the same extras
		// FilesGridFragment sends.
		intent.putExtra("intent_extra_contents_from", 1);
		intent.putExtra("intent_extra_title", file.getPath());
		activity.startActivity(intent);
	}
}
