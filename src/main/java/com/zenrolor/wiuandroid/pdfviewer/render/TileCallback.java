/*
 * Told the PageTile status when a cached tile finishes rendering.
 */
package com.zenrolor.wiuandroid.pdfviewer.render;

public interface TileCallback
{
    public void onTileReady(PageTile sender, int status);
}
