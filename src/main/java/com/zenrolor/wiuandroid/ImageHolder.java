/*
 * Plain holder for a single ImageView reference, with no behaviour of its own.
 */
package com.zenrolor.wiuandroid;

import android.widget.ImageView;

/* package */class ImageHolder
{
    ImageView image;
}
