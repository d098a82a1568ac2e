package com.zenrolor.wiuandroid;

import android.content.Intent;
import android.view.View;

class PictureClickListener implements View.OnClickListener {
    PictureClickListener(AlbumAdapter adapter, int position) {
        this.activity = adapter;
        this.position = position;
    }

    final AlbumAdapter activity;
    private final int position;

    @Override
    public void onClick(View v) {
    	Intent intent = new Intent(activity.activity, ContentsViewerActivity.class);
        // The directory and position let the viewer open the tapped picture.
        intent.putExtra("pictureDirectory", ((AlbumActivity)activity.activity).pictureDirectory.getAbsoluteFile());
        intent.putExtra("picturePosition", position);
        intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The observer stops watching before the viewer opens. Request code 1 identifies the
        // viewer's result.
        activity.activity.observer.stopWatching();
        activity.activity.startActivityForResult(intent, 1);
    }
}
