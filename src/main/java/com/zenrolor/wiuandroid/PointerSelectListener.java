/*
 * Callbacks the pointer picker sends to its host activity on a pick or a cancel.
 */
package com.zenrolor.wiuandroid;

public interface PointerSelectListener {
    public void onPointerSelected(int pointerIndex);
    public void onCancel();
}
