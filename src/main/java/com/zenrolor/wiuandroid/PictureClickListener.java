/*
 * Opens the tapped album picture in the content viewer, passing its file URI, its path as the
 * title and a source marker of 1.
 */
package com.zenrolor.wiuandroid;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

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
        // The viewer opens the picture whose thumbnail was tapped.
        File picture = activity.pictures.get(position);
        intent.setData(Uri.fromFile(picture));
        intent.putExtra("intent_extra_contents_from", 1);
        intent.putExtra("intent_extra_title", picture.getPath());
        intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The activity's observer is stopped before the viewer starts, and the result comes back
        // to the activity with request code 1.
        activity.activity.observer.stopWatching();
        activity.activity.startActivityForResult(intent, 1);
    }
}
