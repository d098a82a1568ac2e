/*
 * Singleton bridge that hands screen frames, as a Bitmap or a direct ByteBuffer, and pointer
 * changes to native code. IEULiteSDK's startup and cleanup call startup and cleanup here, which
 * pair native init and release. Each frame call stores a listener first, and the notify methods
 * post start and stop runnables to the SDK handler only when a listener is set.
 */
package com.zenrolor.ieulite;

import android.graphics.Bitmap;
import android.graphics.Point;

import java.nio.ByteBuffer;

public class IEU_Capture {

    static IEU_Capture instance = new IEU_Capture();
    public static IEU_Capture sharedCapture()
    {
        return instance;
    }
    /**
     * Overwritten by every setBitmap and setDirectBuffer call, so runnables posted later use the
     * latest listener.
     */
    CaptureListener delegate = null;

    private IEU_Capture()
    {
    }

    native private void init();
    native private void release();

    native private boolean setBitmapLowLevel(Bitmap bitmap);

    native private boolean setDirectBufferLowLevel(ByteBuffer buffer, int width, int height, int bytesPerRow);

    native private boolean showPointerLowLevel();

    native private boolean hidePointerLowLevel();

    native private boolean setPointerLowLevel(Bitmap bitmap, int hotspotX, int hotspotY);

    native private boolean movePointerLowLevel(int x, int y);

    private Point hotSpot = new Point(0,0);
    private Point pointPointer = new Point(0,0);
    private boolean isVisible = false;

    boolean cleanup()
    {
        release();
        return true;
    }

    boolean startup()
    {
        init();
        return true;
    }

    private boolean notifyDidCapture()
    {
        if (delegate != null)
        {
            // Runs the listener on the SDK handler's looper rather than on the calling thread.
            IEULiteSDK.sharedSDK().handler().post(new CaptureStopRunnable(this));
        }
        return true;
    }

    private boolean notifyWillCapture()
    {
        if (delegate != null)
        {
            IEULiteSDK.sharedSDK().handler().post(new CaptureStartRunnable(this));
        }
        return true;
    }


    public boolean setBitmap(Bitmap bitmap, CaptureListener delegate)
    {
        this.delegate = delegate;
        return setBitmapLowLevel(bitmap);
    }

    public boolean showPointer()
    {
        return showPointerLowLevel();
    }

    public boolean hidePointer()
    {
        return hidePointerLowLevel();
    }

    public boolean setPointer(Bitmap bitmap, Point hotspot)
    {
        // hotspot must be non-null; its x and y go to native code as separate ints.
        return setPointerLowLevel(bitmap, hotspot.x, hotspot.y);
    }

    public boolean movePointer(Point point)
    {
        return movePointerLowLevel(point.x, point.y);
    }

    /**
     * bytesPerRow allows padded rows, e.g. a 1080-pixel RGBA row is 4320 bytes but may be passed
     * with a larger stride.
     */
    public boolean setDirectBuffer(ByteBuffer buffer, int width, int height, int bytesPerRow, CaptureListener delegate)
    {
        this.delegate = delegate;
        return setDirectBufferLowLevel(buffer, width, height, bytesPerRow);
    }
}
