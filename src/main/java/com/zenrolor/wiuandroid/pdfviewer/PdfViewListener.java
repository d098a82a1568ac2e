package com.zenrolor.wiuandroid.pdfviewer;

public interface PdfViewListener {
    /**
     * PdfView passes the new width and height, then the old ones.
     */
    public void onViewSizeChanged(int width, int height, int oldWidth, int oldHeight);
    public void onPageChanged(int pageIndex);
    public void onPageUnavailable();
    public void onRenderStart();
    public void onRenderFailed();
    public void onDrawn();
    public void onScaleChanged(float scale);
}
