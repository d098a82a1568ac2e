/*
 * Holds the PdfRenderer for one file and hands out page bitmaps in two ways: cached whole-page
 * tiles through PageCache, and a single current tile rendered at a chosen size, offset and scale.
 * openDocument must complete, as reported to its OpenListener, before pages are requested.
 * createCache must run before getRenderedPage or close. Results for the current tile return
 * through onRendered to the last PageCallback given to renderPage.
 */
package com.zenrolor.wiuandroid.pdfviewer.render;

import android.graphics.pdf.PdfRenderer;

public class PdfDocument implements RenderListener
{
    String filePath;
    PdfRenderer renderer;
    private String password = null;
    private int pageCount = 0;
    private PageTile currentTile = null;
    private PageCallback callback = null;
    PageCache pageCache = null;

    public PdfDocument()
    {
        filePath = null;
    }

    final int updatePageCount()
    {
        // Needs renderer to be set, which OpenDocumentTask does before calling this.
        pageCount = renderer.getPageCount();
        return pageCount;
    }

    public RenderedPage getRenderedPage(int index, boolean markInUse, PageCallback listener)
    {
        RenderedPage result = null;
        // A cached request first drops the current tile; releaseTile returns true for any non-null
        // tile, so the field is always cleared.
        if (PageTile.releaseTile(currentTile))
            currentTile = null;

        // Returns null until the page's bitmap exists; the adapter later delivers it to listener.
        PageTile tile = pageCache.getTile(renderer, index, markInUse, new PageCallbackAdapter(this, listener));
        if (tile != null)
        {
            result = new RenderedPage(this, tile.getBitmap(), tile.getScale());
        }
        return result;
    }

    public void createCache()
    {
        pageCache = new PageCache();
    }

    public void renderPage(int index, int maxWidth, int maxHeight, int offsetX, int offsetY, float scale, PageCallback listener)
    {
        if (currentTile != null)
        {
            currentTile.cancelRender();
            currentTile.recycleBitmap();
        }
        currentTile = new PageTile(renderer, this);
        // callback serves whichever tile is current; a cancelled earlier tile reports its
        // interruption later, so that report goes to this newest listener.
        callback = listener;
        currentTile.startRender(index, maxWidth, maxHeight, offsetX, offsetY, scale);
    }

    @Override
    public void onRendered(PageTile tile, int result)
    {
        if (result == PageTile.PDFVIEWER_SUCCESSFUL_RENDER)
            callback.onBitmapReady(tile.getBitmap(), tile.getScale(), false);
        else
            callback.onStatus(result);
    }

    public void openDocument(String path, String password, OpenListener listener)
    {
        filePath = path;
        this.password = password;
        OpenDocumentTask task = new OpenDocumentTask(this, listener);
        task.execute(new Void[0]);
    }

    public void release()
    {
        // finalize recycles the cached bitmaps but leaves the entries in the cache.
        if (pageCache != null)
            pageCache.finalize();
        if (currentTile != null)
            currentTile.recycleBitmap();
    }

    public void close()
    {
        cancelCurrentTile();
        // Needs createCache. Closing the renderer also closes the file descriptor it was given;
        // a file that did not open has no renderer.
        pageCache.clear();
        if (renderer != null)
            renderer.close();
    }

    public int getPageCount()
    {
        return pageCount;
    }


    public void cancelCurrentTile()
    {
        if (currentTile != null  && currentTile.isRendering())
            currentTile.cancelRender();
    }
}
