package com.zenrolor.wiuandroid;

import android.widget.ImageView;
import android.widget.TextView;

// Holds the child views of an album row.
class AlbumViewHolder {
    /**
     * Stored as convertView's tag and read back when getView reuses a row.
     */
    ImageView thumbnail;
    TextView titleView;
    TextView countView;
    TextView pathView;
}
