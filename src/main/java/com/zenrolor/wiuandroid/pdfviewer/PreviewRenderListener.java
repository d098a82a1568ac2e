/*
 * Receives a sharper tile rendered for the zoomed viewport and stores it as the view's preview. A
 * non-null bitmap replaces the old preview with a mutable ARGB_8888 copy and records its size. The
 * copy is tagged with the viewport the tile was requested for, and the view is then redrawn; a
 * null bitmap is ignored.
 */
package com.zenrolor.wiuandroid.pdfviewer;

import android.graphics.Bitmap;

import com.zenrolor.wiuandroid.pdfviewer.render.PageCallback;

class PreviewRenderListener implements PageCallback {

    final PdfView view;

    PreviewRenderListener(PdfView pdfView){
        view = pdfView;
    }

    @Override
    public void onStatus(int status) {
        if (view.pdfViewListener != null)
            view.pdfViewListener.onRenderStart();
    }

    @Override
    public void onBitmapReady(Bitmap bitmap, float scale, boolean background ) {

        if (bitmap != null) {
            if (view.previewBitmap != null) {
                view.previewBitmap.recycle();
            }
            view.previewBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			view.previewSrcRect.set(0, 0, view.previewBitmap.getWidth(), view.previewBitmap.getHeight());
            view.previewRect.set(view.viewportCopy);
            view.invalidate();
        }
    }
}
