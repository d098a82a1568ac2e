/*
 * Carries one row's bound values from the adapter to its views; a null listener leaves the row
 * unclickable.
 */
package com.zenrolor.wiuandroid;

import android.graphics.Bitmap;
import android.view.View;

class AlbumItem {
    final AlbumFolderAdapter adapter;
    AlbumItem(AlbumFolderAdapter adapter) { this.adapter = adapter; }

    Bitmap thumbnail;
    String title;
    String count;
    String path;
    View.OnClickListener clickListener;
}
