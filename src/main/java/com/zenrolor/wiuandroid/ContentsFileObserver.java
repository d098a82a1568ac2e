/*
 * Watches a path for a ContentsViewerActivity. On any modify, create, delete or move event it ends
 * that activity with result code 2.
 */
package com.zenrolor.wiuandroid;

import android.os.FileObserver;

class ContentsFileObserver extends FileObserver {

    final ContentsViewerActivity activity;
    
    ContentsFileObserver(ContentsViewerActivity activity, String path, int targetMask) {
        super(path, targetMask);
        this.activity = activity;
    }

    @Override
    public void onEvent(int event, String path) {
        // Other event values, such as open, access or close, match no case and are ignored;
        // FileObserver delivers these calls on its own background thread.
        switch (event) {
        case FileObserver.MODIFY:
        case FileObserver.MOVED_FROM:
        case FileObserver.MOVED_TO:
        case FileObserver.CREATE:
        case FileObserver.DELETE:
        case FileObserver.DELETE_SELF:
        case FileObserver.MOVE_SELF:
            activity.setResult(2);
            activity.finish();
            break;
        }
    }

}
