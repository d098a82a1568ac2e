/*
 * Opens the target activity for one album row, passing that row's folder as the picture directory,
 * and stops the activity's observers before the launch.
 */
package com.zenrolor.wiuandroid;

import android.content.Intent;
import android.view.View;

import java.io.File;

class AlbumClickListener implements View.OnClickListener {
    final AlbumFolderAdapter adapter;
    private final int position;

    AlbumClickListener(AlbumFolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity.context, adapter.activity.targetActivity);
        // Position indexes adapter.files, so that list must still hold the entry when the row is
        // clicked.
        intent.putExtra("pictureDirectory", ((File)adapter.files.get(position)).getAbsoluteFile());
        adapter.activity.stopObservers();
        adapter.activity.startActivityForResult(intent, 1);
    }

}
