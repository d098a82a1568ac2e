/*
 * Callback pair signalling that capture should prepare its resources and later release them.
 */
package com.zenrolor.ieulite;

public interface CaptureCallback {
    void onPrepare();

    void onRelease();
}
