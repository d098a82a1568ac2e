/*
 * Holds the cached title and icon views of one menu row, plus the target class of the item the row
 * last showed.
 */
package com.zenrolor.wiuandroid;

import android.widget.ImageView;
import android.widget.TextView;

class ContentsViewHolder {

    final ContentsAdapter adapter;

    ContentsViewHolder(ContentsAdapter adapter) {
        this.adapter = adapter;
    }

    TextView title;
    ImageView icon;
    Class target;
}
