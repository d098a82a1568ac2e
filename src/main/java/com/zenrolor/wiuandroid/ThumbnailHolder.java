/*
 * Kept as a view tag so a recycled thumbnail view finds its ImageView.
 */
package com.zenrolor.wiuandroid;

import android.widget.ImageView;

class ThumbnailHolder {
    ImageView image;
}
