/*
 * Holds a cached tile's bitmap reference and scale for its document, as returned by
 * getRenderedPage.
 */
package com.zenrolor.wiuandroid.pdfviewer.render;

import android.graphics.Bitmap;

public class RenderedPage
{
    final PdfDocument document;
    public Bitmap bitmap;
    public float scale;

    public RenderedPage(PdfDocument doc, Bitmap image, float newScale)
    {
        document = doc;
        bitmap = image;
        scale = newScale;
    }
}
