/*
 * Dialog button handler that takes no action on click, so any closing of the dialog is left to the
 * dialog itself.
 */
package com.zenrolor.wiuandroid;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final ContentsViewerActivity activity;
    
    CancelClickListener(ContentsViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
