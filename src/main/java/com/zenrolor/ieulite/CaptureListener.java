/*
 * Callback pair that decides whether a given capture may start or stop.
 */
package com.zenrolor.ieulite;

public interface CaptureListener {
    boolean shouldStart(IEU_Capture capture);

    boolean shouldStop(IEU_Capture capture);
}
