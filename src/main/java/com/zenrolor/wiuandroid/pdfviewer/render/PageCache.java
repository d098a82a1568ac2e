/*
 * Keeps up to four page tiles in a list ordered from least to most recently requested, starting a
 * render on a page's first request and recycling the bitmaps of dropped tiles. On a hit, getTile
 * moves the entry to the end of the list; on a miss, it appends a new tile, drops the oldest entry
 * when over capacity, and then starts the render. When a tile finishes, onRendered forwards the
 * result to the callback stored in that tile's entry.
 */
package com.zenrolor.wiuandroid.pdfviewer.render;

import android.graphics.pdf.PdfRenderer;

import java.util.ArrayList;
import java.util.Iterator;

public class PageCache implements RenderListener
{
    private ArrayList entries = new ArrayList();
    /**
     * When a fifth entry is added, the oldest entry, at index 0, is pushed out.
     */
    private int capacity = 4;

    public PageTile getTile(PdfRenderer renderer, int pageIndex, boolean inUse, TileCallback listener)
    {
        boolean tileFound = false;
        PageTile result = null;
        for (int i = 0, count= entries.size();i<count;i++)
        {
            CacheEntry entry = (CacheEntry)entries.get(i);
            // With inUse, each scanned entry before the match is unmarked and the match is marked;
            // the break leaves later entries as they were.
            tileFound = entry.pageIndex == pageIndex;
            if (inUse)
                entry.inUse = tileFound;
            if (tileFound)
            {
                entries.remove(i);
                // Moving the hit to the end keeps index 0 as the least recently requested entry,
                // which is the one evicted.
                entries.add(entry);
                if (entry.tile.getBitmap() != null)
                {
                    result = entry.tile;
                }
                else
                    entry.callback = listener;
                break;
            }
        }
        if (!tileFound)
        {
            // Cancel and drop the tiles that are still rendering
            if (inUse)
            {
                for (Iterator it = entries.iterator();it.hasNext();)
                {
                    CacheEntry entry = (CacheEntry)it.next();
                    if (entry.tile.isRendering())
                    {
                        entry.tile.cancelRender();
                        entry.tile.recycleBitmap();
                        it.remove();
                    }
                }
            }

            PageTile tile = new PageTile(renderer, this);
            CacheEntry entry = new CacheEntry(this, tile, pageIndex, inUse, listener);
            entries.add(entry);
            // For example, with four entries a miss makes the size 5, which is more than 4, so
            // entry 0 is cancelled, recycled and removed before the new tile loads.
            if (entries.size() > capacity)
            {
                CacheEntry removedEntry  = (CacheEntry)entries.remove(0);
                removedEntry.tile.cancelRender();
                removedEntry.tile.recycleBitmap();
            }
            // On a miss, result stays null and the bitmap arrives later through onRendered.
            tile.loadPage(pageIndex);
        }
        return result;
    }

    public void clear()
    {
        for (Iterator it = entries.iterator();it.hasNext();)
        {
            CacheEntry entry = (CacheEntry)it.next();
                entry.tile.cancelRender();
                entry.tile.recycleBitmap();
                it.remove();
        }
    }

    public void removeTile(PageTile tile)
    {
        tile.cancelRender();
        tile.recycleBitmap();
        for (Iterator it = entries.iterator();it.hasNext();)
        {
            CacheEntry entry = (CacheEntry)it.next();
            if (entry.tile == tile)
            {
                it.remove();
            }
        }
    }

    @Override
    public void onRendered(PageTile tile, int result)
    {
        for (Iterator it = entries.iterator();it.hasNext();)
        {
            CacheEntry entry = (CacheEntry)it.next();
            if (entry.tile == tile)
            {
                // Only the first matching entry is notified; a tile already removed from the list
                // reaches no callback.
                entry.callback.onTileReady(tile, result);
                break;
            }
        }
    }

    public void evictTiles(boolean onlyRendering)
    {
        for (Iterator it = entries.iterator();it.hasNext();)
        {
            CacheEntry entry = (CacheEntry)it.next();
            // Entries in use are never evicted; with onlyRendering, only tiles still rendering
            // are removed.
            if (!entry.inUse && (!onlyRendering  || entry.tile.isRendering()))
            {
                entry.tile.cancelRender();
                entry.tile.recycleBitmap();
                it.remove();
            }
        }
    }

    @Override
    public void finalize()
    {
        // Recycles bitmaps only; entries and their tasks stay in the list.
        for (int i = 0;i < entries.size();)
        {
            CacheEntry entry = (CacheEntry)entries.get(i++);
            entry.tile.recycleBitmap();
        }
    }
}
