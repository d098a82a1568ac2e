/*
 * Receives the result of a full-page render that PdfView.showPage requested, and writes it
 * straight into the view's package-private fields. A bitmap becomes the new page, with bounds and
 * viewport set to its full size, before refreshPage redraws it. A null bitmap is reported as a
 * failure, and a pending page that differs from the current one is shown instead.
 */
package com.zenrolor.wiuandroid.pdfviewer;

import android.graphics.Bitmap;

import com.zenrolor.wiuandroid.pdfviewer.render.PageCallback;

class PageRenderListener implements PageCallback {

    final PdfView view;

    PageRenderListener(PdfView pdfView){
        view = pdfView;
    }

    @Override
    public void onStatus(int status) {
        // Clearing pageMissing lets showPage accept pages again, since isValidPage refuses every
        // page while it is set.
        view.pageMissing = false;
        if (view.pdfViewListener != null)
            view.pdfViewListener.onRenderStart();
    }

    @Override
    public void onBitmapReady(Bitmap bitmap, float scale, boolean done) {
        if (bitmap != null) {
            view.pageMissing = false;
            view.pageScale = scale;
            view.pageBitmap = bitmap;
            view.pageBounds.set(0, 0, view.pageBitmap.getWidth(), view.pageBitmap.getHeight());
            view.viewportRect.set(0, 0, view.pageBitmap.getWidth(), view.pageBitmap.getHeight());

            if (view.pdfViewListener != null)
                view.pdfViewListener.onRenderStart();

            view.refreshPage();

        } else {
            view.pageMissing = false;

            // The listener, if one is set, hears of the failure once.
            if (view.pdfViewListener != null) {
                view.pdfViewListener.onRenderStart();

                view.pdfViewListener.onRenderFailed();
            }

            // pendingPageIndex stays -1 until refreshPage runs with a listener set, so this retry
            // needs a page that was once shown.
            if (view.currentPageIndex != view.pendingPageIndex && 0 <= view.pendingPageIndex) {
                view.showPage(view.pendingPageIndex);
            }
        }
    }
}
