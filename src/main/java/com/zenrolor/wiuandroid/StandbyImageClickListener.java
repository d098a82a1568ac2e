/*
 * Opens the standby screen setting activity for the tapped thumbnail and passes the picture's file
 * URI.
 */
package com.zenrolor.wiuandroid;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

class StandbyImageClickListener implements View.OnClickListener {
    StandbyImageClickListener(StandbyAlbumAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    final StandbyAlbumAdapter adapter;
    private final int position;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.standbyActivity, StandbyScreenSettingActivity.class);
        // NEW_TASK with CLEAR_TOP brings an existing settings activity to the top and finishes
        // those above it, instead of stacking another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The settings screen gets the picture whose thumbnail was tapped.
        intent.setData(Uri.fromFile(new File(adapter.pictures.get(position).getAbsolutePath())));
        adapter.standbyActivity.startActivity(intent);
    }
}
