/*
 * Holds a page index, page count and scale; PdfView only checks whether one is set.
 */
package com.zenrolor.wiuandroid.pdfviewer;

public class ViewInfo {
    int pageIndex;
    int pageCount;
    float scale;

    ViewInfo() {}
}
