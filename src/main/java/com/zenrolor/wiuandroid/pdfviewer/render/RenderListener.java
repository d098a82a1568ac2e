/*
 * Receives a tile and its PageTile status code after a render ends.
 */
package com.zenrolor.wiuandroid.pdfviewer.render;

public interface RenderListener
{
    public void onRendered(PageTile sender, int result);
}
