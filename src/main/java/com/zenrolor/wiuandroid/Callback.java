/*
 * Receives a bounds rectangle, a scale factor pair and a reset request.
 */
package com.zenrolor.wiuandroid;

public interface Callback
{
    public void setBounds(final int left, final int top, final int right, final int bottom);

    public void scaleTo(final float x, final float y);

    public void reset();
}
