/*
 * Opens the document's file read-only on a background thread and, on success, stores a new
 * PdfRenderer on the owning PdfDocument. The status code passes from doInBackground to
 * onPostExecute on the UI thread: 0 refreshes the page count and then calls onOpened, and -1 hands
 * the caught exception to onOpenFailed.
 */
package com.zenrolor.wiuandroid.pdfviewer.render;

import android.graphics.pdf.PdfRenderer;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;

import java.io.File;

class OpenDocumentTask extends AsyncTask<Void, Void, Integer>
{
    final PdfDocument owner;
    /**
     * Set only when doInBackground fails; onPostExecute runs after it, so the value is in place
     * when read.
     */
    private Exception error;
    private OpenListener listener;

    OpenDocumentTask(PdfDocument document, OpenListener openListener)
    {
        super();
        owner = document;
        listener = openListener;
    }

    @Override
    protected Integer doInBackground(Void... params)
    {
        ParcelFileDescriptor fd = null;
        try
        {
            fd = ParcelFileDescriptor.open(new File(owner.filePath), ParcelFileDescriptor.MODE_READ_ONLY);
            // Once constructed, PdfRenderer owns fd and closes it on its own close, so the success
            // path leaves it open.
            owner.renderer = new PdfRenderer(fd);
            return 0;
        }
        catch (java.io.FileNotFoundException ex)
        {
            ex.printStackTrace();
            error = ex;
        }
        catch (java.io.IOException ex)
        {
            ex.printStackTrace();
            error = ex;
        }
        catch (SecurityException ex)
        {
            ex.printStackTrace();
            error = ex;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            error = ex;
        }
        // The renderer did not take fd, so it is closed here.
        try { if (fd != null) fd.close(); } catch (java.io.IOException ex) { ex.printStackTrace(); }
        // -1 sends onPostExecute to onOpenFailed with the stored error.
        return -1;
    }

    @Override
    protected void onPostExecute(Integer status)
    {
        super.onPostExecute(status);
        if (status.intValue() == 0)
        {
            // The count is refreshed before onOpened so a listener calling getPageCount sees the
            // new value.
            owner.updatePageCount();
            listener.onOpened();
        }
        else
            listener.onOpenFailed(error);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }

}
