/*
 * Toggles a CameraActivity's preview on each click, freezing it when live and restarting it when
 * frozen, and swaps the capture button image to match.
 */
package com.zenrolor.wiuandroid;

import android.view.View;

class CameraToggleListener implements View.OnClickListener {

    final CameraActivity activity;
    
    CameraToggleListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing while the activity has no preview object.
        if (activity.preview != null) {
            if (activity.preview.isPreviewing()) {
                activity.preview.freezePreview();
                activity.captureButton.setImageResource(R.drawable.main_capture_h);
            } else {
                activity.preview.startCameraPreview();
                activity.captureButton.setImageResource(R.drawable.main_capture_h_off);
            }
        }
    }

}
