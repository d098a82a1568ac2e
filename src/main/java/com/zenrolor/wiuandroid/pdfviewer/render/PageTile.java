/*
 * Renders one page of a PdfRenderer into a bitmap through a RenderTask, then reports a status code
 * to its RenderListener. startRender opens the page and stores the bounds, offsets and scale in
 * package fields; RenderTask reads these fields and fills the matrix, bounds and bitmap. A new
 * start replaces the tracked task reference. cancelRender followed by recycleBitmap drops a tile.
 */
package com.zenrolor.wiuandroid.pdfviewer.render;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.AsyncTask;

public class PageTile
{
    // Status of the rendering process
    public static final int PDFVIEWER_SUCCESSFUL_RENDER = 0;
    public static final int PDFVIEWER_EXCEPTION_RENDERING = -1;
    public static final int PDFVIEWER_OUT_OF_MEMORY = -2;
    public static final int PDFVIEWER_INTERRUPTED_RENDER = -3;

    private int pageIndex = 0;
    private RenderTask task = null;
    Bitmap bitmap;
    PdfRenderer.Page page;
    private PdfRenderer renderer = null;
    RenderListener listener = null;

    int maxWidth = 0;
    int maxHeight = 0;
    int offsetX = 0;
    int offsetY = 0;
    float scale;
    Rect bounds = new Rect();
    Matrix matrix = new Matrix();


    public PageTile(PdfRenderer renderer, RenderListener listener) 
    {
        this.renderer = renderer;
        this.listener = listener;
    }

    private void setBounds(int maxWidth, int maxHeight, int offsetX, int offsetY)
    {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        // Offsets are stored negated so the matrix translation shifts the page left and up; for
        // example, offsetX 100 puts scaled page x=100 at bitmap x=0.
        this.offsetX = -offsetX;
        this.offsetY = -offsetY;
    }

    /**
     * Returns true for any non-null tile, whether or not it was rendering.
     */
    static public boolean releaseTile(PageTile tile)
    {
        boolean result = false;
        if (tile != null)
        {
            tile.cancelRender();
            tile.recycleBitmap();
            result = true;
        }
        return result;
    }

    public Bitmap getBitmap()
    {
        return bitmap;
    }

    public void loadPage(int index)
    {
        // Zero maximum size with scale 1 selects the auto-sized path in RenderTask.
        startRender(index, 0, 0, 0, 0, 1.0f);
    }

    public void startRender(int index, int maxWidth, int maxHeight, int offsetX, int offsetY, float scale)
    {
        pageIndex = index;
        this.scale = scale;
        setBounds(maxWidth, maxHeight, offsetX, offsetY);
        // PdfRenderer allows one open page at a time, so a previous page must be closed first,
        // which cancelRender does through prepare; RenderTask closes this page when it finishes.
        page = renderer.openPage(pageIndex);
        if (page != null)
        {
            task = new RenderTask(this, this);
            task.execute(new Void[0]);
        }
    }

    public float getScale()
    {
        return scale;
    }


    public boolean cancelRender()
    {
        boolean result = false;
        if (isRendering())
        {
            // cancel(false) lets a running doInBackground finish, after which onCancelled reports
            // an interrupted render.
            task.prepare();
            result = task.cancel(false);
        }
        return result;
    }

    public boolean isRendering()
    {
        // A cancelled task still counts as rendering until its status becomes FINISHED.
        return ((task != null) && (task.getStatus() != AsyncTask.Status.FINISHED));
    }


    public void recycleBitmap()
    {
        if (bitmap != null)
        {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
