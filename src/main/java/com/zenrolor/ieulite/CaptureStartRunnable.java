/*
 * Task that asks the capture's listener whether capture should start, for posting onto another
 * thread.
 */
package com.zenrolor.ieulite;

class CaptureStartRunnable implements Runnable {
    final IEU_Capture capture;

    CaptureStartRunnable(IEU_Capture capture) {
        this.capture = capture;
    }

    @Override
    public void run() {
        // The argument passed is the static IEU_Capture.instance, not the stored capture, and the
        // boolean answer is discarded.
        capture.delegate.shouldStart(IEU_Capture.instance);
    }
}
