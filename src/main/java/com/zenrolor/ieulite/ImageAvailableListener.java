/*
 * Pulls each new screen frame from an ImageReader and hands it on for sending. It reads the first
 * plane's pixel buffer and row stride. It takes the frame size from the mirroring service rather
 * than from the image, and registers the buffer with the shared capture. It then asks the shared
 * ITS to send the image, and closes the frame afterwards.
 */
package com.zenrolor.ieulite;

import android.media.Image;
import android.media.ImageReader;

import java.nio.ByteBuffer;

class ImageAvailableListener implements ImageReader.OnImageAvailableListener {
    final AX_MirroringService service;

    ImageAvailableListener(AX_MirroringService service) {
        this.service = service;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        // Once the service is flagged as destroyed, frames are not acquired or forwarded.
        if (!service.destroyed) {
            Image image = reader.acquireLatestImage();
            // Null when no newer frame has come since the last one was taken.
            if (image == null)
                return;
            // Only plane 0 is used. Its buffer holds the pixel rows that are passed along.
            Image.Plane[] planes = image.getPlanes();
            ByteBuffer buffer = planes[0].getBuffer();
            // Width and height come from the service's screen size, not from the Image, so the two
            // are assumed to agree.
            int width = service.screenWidth;
            int height = service.screenHeight;
            // The row stride can exceed the visible row width because of padding, so it is passed
            // separately for each row to be located.
            int bytesPerRow = planes[0].getRowStride();
            IEU_Capture.sharedCapture().setDirectBuffer(buffer, width, height, bytesPerRow, null);
            IEU_ITS.sharedITS().sendImage();
            // The image is closed only after sendImage returns, so the buffer stays backed by this
            // frame for the duration of that call.
            image.close();
        }
    }
}
