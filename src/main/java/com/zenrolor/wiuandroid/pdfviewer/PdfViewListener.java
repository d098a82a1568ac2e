package com.zenrolor.wiuandroid.pdfviewer;

public interface PdfViewListener {
    /**
     * PdfView passes the new width and height, then the old ones, whatever the parameter names
     * say.
     */
    public void onViewSizeChanged(int left, int top, int widht, int height);
    public void onPageChanged(int pageIndex);
    public void onPageUnavailable();
    public void onRenderStart();
    public void onRenderFailed();
    public void onDrawn();
    public void onScaleChanged(float scale);
}
