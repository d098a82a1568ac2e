/*
 * Requests a tile covering the current viewport at view resolution, but only when zoomed past 1
 * with a page present. The viewport is snapshotted so the arriving tile can be matched against it.
 */
package com.zenrolor.wiuandroid.pdfviewer;

class PreviewTask implements Runnable {

    final PdfView view;

    PreviewTask(PdfView pdfView){
        view = pdfView;
    }

    @Override
    public void run() {
        if (view.zoomScale > 1.0f && !view.pageMissing) {
            view.viewportCopy.set(view.viewportRect);
            float xScale = (float)view.viewRect.width() / (float)view.viewportCopy.width();
            float yScale = (float)view.viewRect.height() / (float)view.viewportCopy.height();
            float scale = (xScale < yScale ? xScale : yScale);
            // For example, a 500x700 viewport at 250,350 in a 1000x1400 view gives fit factor 2, a
            // 1000x1400 box at 500,700, and a render scale of twice pageScale.
            float renderScale = view.pageScale * scale;

            int boxWidth  = (int)((float)view.viewportCopy.width() * scale);
            int boxHeight = (int)((float)view.viewportCopy.height() * scale);

            int boxX = (int)((float)view.viewportCopy.left * scale);
            int boxY = (int)((float)view.viewportCopy.top * scale);

            view.previewSrcRect.set(boxX, boxY, boxX + boxWidth, boxY + boxHeight);

            view.document.renderPage(view.currentPageIndex, view.previewSrcRect.width(), view.previewSrcRect.height(), view.previewSrcRect.left, view.previewSrcRect.top, renderScale, view.previewListener);
        }
    }
}
