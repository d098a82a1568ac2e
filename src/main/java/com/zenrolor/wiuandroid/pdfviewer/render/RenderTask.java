package com.zenrolor.wiuandroid.pdfviewer.render;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Measures the page in the background, then renders it on the UI thread in onPostExecute. PageTile
 * passes itself as both tile and target.
 */
public class RenderTask extends AsyncTask<Void, Void, Integer>
{
    final PageTile tile;
    private PageTile target = null;
    private float bitmapWidth = 0;
    private float bitmapHeight = 0;
    private float pageWidth = 0;
    private float pageHeight = 0;
    private boolean pageClosed = false;


    RenderTask(PageTile sender, PageTile destination)
    {
        super();
        tile = sender;
        target = destination;
    }

    private void computeSize(float width, float height)
    {
        // If the scale is zero the bitmap is sized to the maximum size,
        // as passed, no further auto-scaling is performed
        pageWidth = width;
        pageHeight = height;

        if (tile.scale == 0)
        {
            // Fit the page to the width of the bitmap
            pageWidth = tile.maxWidth;
            pageHeight = pageWidth * height / width;
            tile.matrix.setScale(pageWidth / width, pageWidth / width);
            // The bitmap size is set the dimensions passed in
            bitmapWidth = tile.maxWidth;
            bitmapHeight = tile.maxHeight;
        }
        // If the parameters were specified as zeros then the bitmap is
        // auto-sized - no cropping is used
        else
        if ((tile.maxWidth == 0) || (tile.maxHeight == 0))
        {
            // The bitmap is sized to fit the page * scale.
            tile.scale = 800 / width;
            // Aims at a bitmap 800 pixels wide; a page wider than 800 stays at scale 1.
            if (tile.scale < 1.0f) {
                tile.scale = 1.0f;
            }

            // If the size is larger than a preset value, reduce the scale
            int byteSize = (int) (tile.scale*width) * (int) (tile.scale*height) * 4;
            // The cap is 4 MiB of ARGB_8888 pixels, and each pass cuts the scale by a quarter.
            // Width 400, height 1000: scale 2 gives 800x2000x4 = 6,400,000 bytes, so the scale
            // drops to 1.5, giving 600x1500x4 = 3,600,000.
            while (byteSize > 4096*1024)
            {
                tile.scale = tile.scale * 3 / 4;
                byteSize = (int) (tile.scale*width) * (int) (tile.scale*height) * 4;
            }

            // Adding 0.5 before the int cast rounds to the nearest pixel.
            pageWidth = (int) ((tile.scale * width) + 0.5f);
            pageHeight = (int) ((tile.scale * height) + 0.5f);
            bitmapWidth = pageWidth;
            bitmapHeight = pageHeight;
        }
        // Otherwise the bitmap is sized to fit the page * scale but
        // restricted to a maximum size.
        else
        {
            pageWidth = (int) ((tile.scale * width) + 0.5f);
            pageHeight = (int) ((tile.scale * height) + 0.5f);
            // Crops to the maximum size; the offsets choose which part of the scaled page shows.
            bitmapWidth = Math.min(pageWidth, tile.maxWidth);
            bitmapHeight = Math.min(pageHeight, tile.maxHeight);
        }

        // With scale 0, the fitted scale set above stays and the translation follows it.
        if (0.0f != tile.scale)
            tile.matrix.setScale(tile.scale, tile.scale);
        tile.matrix.postTranslate(tile.offsetX, tile.offsetY);

        // Clip the rendering to the bitmap size
        tile.bounds.set(0,0,(int)bitmapWidth,(int)bitmapHeight);
    }

    /**
     * Closes the page at once when the task is cancelled, so the renderer can open another page or
     * close before onCancelled runs.
     */
    public void prepare()
    {
        closePage();
    }

    // Measure the PDF page on a background thread
    @Override
    protected Integer doInBackground(Void... params)
    {
        int result = PageTile.PDFVIEWER_SUCCESSFUL_RENDER;
        float width,  height;
        if (!isCancelled())
        {
            if (tile.page != null)
            {

                // Synchronizing on the page keeps measuring apart from closePage.
                synchronized (tile.page)
                {
                    width = tile.page.getWidth();
                    height = tile.page.getHeight();
                }
            }
            else
            {
                width = 0;
                height = 0;
            }
        }
        else
        {
            result = PageTile.PDFVIEWER_INTERRUPTED_RENDER;
            width = height = 0;
        }

        if (result == PageTile.PDFVIEWER_SUCCESSFUL_RENDER)
        {
            if (!isCancelled())
            {
                computeSize(width, height);
            }
            else
                result = PageTile.PDFVIEWER_INTERRUPTED_RENDER;
        }
        return result;
    }

    // Render the page onto a white bitmap
    @Override
    protected void onPostExecute(Integer status)
    {
        super.onPostExecute(status);
        if (tile.page != null)
        {
            try
            {
                // PdfRenderer draws no background, so the pixels are pre-filled white. Either
                // allocation can throw OutOfMemoryError.
                int[] colors = new int[(int) (bitmapWidth * bitmapHeight)];
                for (int i = 0; i < colors.length; i++)
                    colors[i] = 0xffffffff;

                // ...create a Bitmap object with the white background...
                tile.bitmap = Bitmap.createBitmap(colors, (int) bitmapWidth, (int) bitmapHeight, Bitmap.Config.ARGB_8888);
                // Mode 1 is PdfRenderer's display render mode; bounds clips drawing to the bitmap.
                tile.page.render(tile.bitmap, tile.bounds, tile.matrix, 1);
            }
            catch (OutOfMemoryError ex)
            {
                ex.printStackTrace();
                status = PageTile.PDFVIEWER_OUT_OF_MEMORY;
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                status = PageTile.PDFVIEWER_EXCEPTION_RENDERING;
            }
        }
        // The page is closed before the listener runs, so a follow-up openPage on the same
        // renderer can succeed.
        closePage();
        tile.listener.onRendered(target, status);
    }

    protected void closePage()
    {
        // Close the page, once
        if (tile.page != null && !pageClosed)
        {
            synchronized (tile.page)
            {
                tile.page.close();
            }
            pageClosed = true;
        }
    }

    @Override
    protected void onCancelled()
    {
        // A cancelled task skips onPostExecute, so the page is closed and the interrupted status
        // is reported here.
        closePage();
        tile.listener.onRendered(target, PageTile.PDFVIEWER_INTERRUPTED_RENDER);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }
}
