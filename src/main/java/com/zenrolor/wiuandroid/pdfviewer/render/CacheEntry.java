/*
 * Record kept by PageCache for one page: its tile, page index, in-use flag, and the callback told
 * when rendering ends.
 */
package com.zenrolor.wiuandroid.pdfviewer.render;

class CacheEntry
{
    final PageCache cache;
    PageTile tile;
    int pageIndex;
    boolean inUse;
    TileCallback callback;

    CacheEntry(PageCache pageCache, PageTile newTile, int index, boolean isInUse, TileCallback listener)
    {
        cache = pageCache;
        tile = newTile;
        pageIndex = index;
        inUse = isInUse;
        callback = listener;
    }
}
