/*
 * Mirrors the device screen into an ImageReader through a MediaProjection and a VirtualDisplay.
 * onCreate registers the screen-off receiver, makes a main-thread Handler, gets the projection
 * manager and starts a background HandlerThread. onStartCommand then turns the projection grant
 * carried in the start intent into a projection and builds the reader and display. It must come
 * after onCreate, because that setup uses the handlers. Frames reach frameListener on the main
 * handler, and rotation rebuilds the reader and display at the new size. onDestroy stops the
 * thread, projection, reader, display and receiver, then reports the stop to MirroringController.
 */
package com.zenrolor.ieulite;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.DisplayMetrics;

public class AX_MirroringService extends Service {
    private Handler mainHandler;
    private HandlerThread backgroundHandlerThread;
    private Handler backgroundThreadHandler;
    private MediaProjectionManager projectionManager = null;
    private MediaProjection mediaProjection = null;
    private ImageReader imageReader;
    private VirtualDisplay virtualDisplay;
    /**
     * False from onCreate until onDestroy begins tearing down, then true.
     */
    boolean destroyed = false;
    /**
     * Pixel size of the current reader and display, read from the display metrics in
     * setupVirtualDisplay; zero until the first setup.
     */
    int screenWidth = 0;
    int screenHeight = 0;
    /**
     * Built once with this service, then registered on each new ImageReader, so the same listener
     * survives rotation rebuilds.
     */
    private ImageReader.OnImageAvailableListener frameListener = new ImageAvailableListener(this);
    private void notifyServiceStarted(){
        MirroringController.getInstance().onStarted();
    }
    private void notifyServiceStopped(){
        MirroringController.getInstance().onStopped();
    }

    /**
     * Needs a non-null mediaProjection and the handlers made in onCreate; reader and display get
     * the same size, so each frame matches the display pixel for pixel.
     */
    private void setupVirtualDisplay() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        int density = metrics.densityDpi;
        // RGBA_8888 is 4 bytes per pixel, e.g. 1080x1920 gives 8,294,400 bytes per frame before
        // row padding; with maxImages 1, each acquired image must be closed before the next can be
        // acquired.
        imageReader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 1);
        // Image callbacks run on the main thread, while display callbacks go to the background
        // handler.
        imageReader.setOnImageAvailableListener(frameListener, mainHandler);
        // AUTO_MIRROR makes the display show the default display's content, which is rendered into
        // the reader's surface.
        virtualDisplay = mediaProjection.createVirtualDisplay("VD_MIRRORING_SERVICE",
                screenWidth, screenHeight, density, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                imageReader.getSurface(), null, backgroundThreadHandler);
    }
    private void startBackgroundThread() {
        backgroundHandlerThread = new HandlerThread("THREAD_BG_MIRRORING");
        backgroundHandlerThread.start();
        backgroundThreadHandler = new Handler(backgroundHandlerThread.getLooper());
    }
    /**
     * Waits for the looper thread to finish; the references are cleared only if the join is not
     * interrupted.
     */
    private void stopBackgroundThread() {
        backgroundHandlerThread.quitSafely();
        try {
            backgroundHandlerThread.join();
            backgroundHandlerThread = null;
            backgroundThreadHandler = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service is driven only by start intents.
        return null;
    }
    // Orientation
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rebuilds the reader and display at the new size when rotation swaps the dimensions, e.g.
        // 1080x1920 becomes 1920x1080. The existing projection is reused; without one there is
        // nothing to rebuild.
        super.onConfigurationChanged(newConfig);
        if (null != virtualDisplay) {
            virtualDisplay.release();
        }
        if (null != imageReader) {
            imageReader.close();
            imageReader = null;
        }
        if (null != mediaProjection)
            setupVirtualDisplay();
    }

    private BroadcastReceiver screenOffReceiver;
    @Override
    public void onCreate() {
        super.onCreate();
        // screen off
        screenOffReceiver = new ScreenOffReceiver(this);
        // Unregistered in onDestroy; the receiver is given this service.
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        // The no-argument Handler binds to the looper of the thread running onCreate, the main
        // thread.
        mainHandler = new Handler();
        projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        destroyed = false;
        startBackgroundThread();
    }
    @Override
    public void onDestroy() {
        destroyed = true;
        // Quits and joins the background thread before the capture objects are released.
        stopBackgroundThread();
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
        }
        if (screenOffReceiver != null)
        {
            unregisterReceiver(screenOffReceiver);
            screenOffReceiver = null;
        }
        // Reported even when no projection was ever started.
        notifyServiceStopped();
        super.onDestroy();
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stays START_NOT_STICKY when the intent is null or the code is not RESULT_OK; a missing
        // extra reads as 0, which differs from RESULT_OK (-1).
        int result = START_NOT_STICKY;
        if (intent != null) {
            final int resultCode = intent.getIntExtra("AX_MIRRORING_RESULT_CODE", 0);
            if (resultCode == Activity.RESULT_OK) {
                // The start intent itself is passed as the grant data, so it must carry the extras
                // from the projection permission result.
                mediaProjection = projectionManager.getMediaProjection(resultCode, intent);
                setupVirtualDisplay();
                // Foreground promotion, with notification id 1, happens only when a builder
                // exists to build the notification.
                if (MirroringController.getInstance().notificationBuilder != null)
                {
                    Notification notification = MirroringController.getInstance().notificationBuilder.getNotification();
                    startForeground(1, notification);
                }
                notifyServiceStarted();
                // Only a successful start replaces START_NOT_STICKY with the superclass result.
                result = super.onStartCommand(intent, flags, startId);
            }
        }
        return result;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Leaves foreground and removes the notification only when onStartCommand could have
        // promoted the service.
        if (MirroringController.getInstance().notificationBuilder != null)
        {
            stopForeground(true);
        }
        // Stopping leads to onDestroy, which releases everything.
        stopSelf();
        super.onTaskRemoved(rootIntent);
    }
}
