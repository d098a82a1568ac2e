/*
 * Turns a tap on the contents menu into an action chosen by the tapped item's target class. The
 * camera entry sends the system image-capture app a timestamped file under the app directory. The
 * album entry opens a picker for any image. Any other class is started directly, with the external
 * images URI as its data. An entry with no target at position 4 toggles screen projection: when
 * idle it asks permission to capture the screen, and when busy it shuts the projector down.
 */
package com.zenrolor.wiuandroid;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class ContentsItemClickListener implements AdapterView.OnItemClickListener {
    
    final ContentsSelectActivity activity;
    
    ContentsItemClickListener(ContentsSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ContentsAdapter adapter = (ContentsAdapter) activity.menuList.getAdapter();
        Class target = ((ContentsItem) adapter.getItem(position)).target;
        Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        if (target != null) {
            if (target.equals(CameraActivity.class)) {
                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Date date = new Date();
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                // The title and path are stored on the activity before launch because the camera
                // result arrives later, under request code 11. The name has one-second resolution,
                // so two captures within the same second get the same file name.
                activity.pendingTitle = "camera_" + format.format(date) + ".jpg";
                activity.pendingFilePath = AppPaths.appDirectory + "/" + activity.pendingTitle;
                i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(activity.pendingFilePath)));
                activity.startActivityForResult(i, 11);
            } else if (target.equals(AlbumSelectActivity.class)) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_GET_CONTENT);
                i.setType("image/*");
                activity.startActivityForResult(i, 10);
            } else {
                Intent intent = new Intent(activity.getApplication(), target);
                intent.setData(imagesUri);
                activity.startActivity(intent);
            }
        } else {
            // Entries with no target at any position other than 4 do nothing.
            if (position == 4) {
                if (!activity.isBusy()) {
                    MediaProjectionManager projectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                    Intent i = projectionManager.createScreenCaptureIntent();
                    activity.startActivityForResult(i, 101);
                } else {
                    activity.shutdownProjector();
                }
            }
        }
    }
}
