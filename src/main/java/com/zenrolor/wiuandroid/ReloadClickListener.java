/*
 * Dialog button handler that asks the viewer activity to save a screenshot. If saving fails with
 * an out-of-memory, I/O or security error, it shows the connection error and prints the stack
 * trace.
 */
package com.zenrolor.wiuandroid;

import android.content.DialogInterface;

import java.io.IOException;

class ReloadClickListener implements DialogInterface.OnClickListener {

    final ContentsViewerActivity activity;
    
    ReloadClickListener(ContentsViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            activity.saveScreenshot();
        } catch (OutOfMemoryError e) {
            activity.showConnectionError(activity.context);
            e.printStackTrace();
        } catch (IOException e) {
            activity.showConnectionError(activity.context);
            e.printStackTrace();
        } catch (SecurityException e) {
            activity.showConnectionError(activity.context);
            e.printStackTrace();
        }
    }

}
