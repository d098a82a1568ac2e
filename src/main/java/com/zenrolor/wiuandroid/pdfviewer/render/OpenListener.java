/*
 * Told on the UI thread whether opening a document succeeded or failed.
 */
package com.zenrolor.wiuandroid.pdfviewer.render;

public interface OpenListener
{
    public void onOpened();
    public void onOpenFailed(Exception e);
}
