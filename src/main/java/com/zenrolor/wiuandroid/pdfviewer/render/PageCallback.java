/*
 * Receives a rendered bitmap with its scale, or a failure status.
 */
package com.zenrolor.wiuandroid.pdfviewer.render;

import android.graphics.Bitmap;

public interface PageCallback
{
    public void onBitmapReady(Bitmap bitmap, float newScale, boolean reclaimMemory);
    public void onStatus(int status);
}
