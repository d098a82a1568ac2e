/*
 * Callbacks a PointerView sends when its pointer changes, moves or lays out again.
 */
package com.zenrolor.wiuandroid;

public interface PointerEventListener {
    public void onPointerChanged(int pointerIndex);
    public void onMoveEnded();
    public void onBoundsChanged();
}
