package com.zenrolor.wiuandroid.pdfviewer.render;

/**
 * Routes a cached tile's status to one PageCallback. When no callback is set, failed tiles are
 * dropped to free memory.
 */
class PageCallbackAdapter implements TileCallback
{
    final PdfDocument owner;
    private final PageCallback callback;

    PageCallbackAdapter(PdfDocument document, PageCallback listener)
    {
        owner = document;
        callback = listener;
    }

    @Override
    public void onTileReady(PageTile sender, int status)
    {
        if (callback != null)
        {
            switch (status)
            {
                case PageTile.PDFVIEWER_SUCCESSFUL_RENDER:
                    callback.onBitmapReady(sender.getBitmap(), sender.getScale(), false);
                    break;
                case PageTile.PDFVIEWER_OUT_OF_MEMORY:
                    // The tile has no bitmap, so it leaves the cache to be rendered anew. Report
                    // the failure, then try to release the memory held by the tiles not in use
                    owner.pageCache.removeTile(sender);
                    callback.onBitmapReady(sender.getBitmap(), sender.getScale(), true);
                    // Only tiles not in use and still rendering are cancelled here.
                    owner.pageCache.evictTiles(true);
                    break;

                case PageTile.PDFVIEWER_EXCEPTION_RENDERING:
                    // The PageTile is invalid - remove from the cache
                    owner.pageCache.removeTile(sender);
                    // removeTile has already recycled the bitmap, so a null bitmap with scale 1 is
                    // reported.
                    callback.onBitmapReady(null, 1.0f, false);
                    break;

                case PageTile.PDFVIEWER_INTERRUPTED_RENDER:
                    // The PageTile is invalid - remove from the cache
                    owner.pageCache.removeTile(sender);
                    callback.onStatus(status);
                    break;
            }
        }
        else
        if (status != PageTile.PDFVIEWER_SUCCESSFUL_RENDER)
        {
            // With no callback, any failed tile is dropped and unused rendering tiles are
            // cancelled.
            owner.pageCache.removeTile(sender);
            owner.pageCache.evictTiles(true);
        }
    }
}
