package com.zenrolor.wiuandroid;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * addBitmap and getCount both use bitmaps2, so the count always matches the bitmaps added here.
 */
class StandbyAlbumAdapter extends AlbumAdapter {
    public StandbyAlbumAdapter(StandbyAlbumActivity a, Context c, int textViewResourceId) {
        super(a, c, textViewResourceId);
        activity2 = a;
        inflater2 = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutId = textViewResourceId;
    }
    
    final StandbyAlbumActivity activity2;
    private ArrayList bitmaps2 = new ArrayList(0);
    private LayoutInflater inflater2;
    private int layoutId;
    
    ThumbnailHolder holder2;

    @Override
    public void addBitmap(Bitmap bmp) {
        bitmaps2.add(bmp);
    }

    @Override
    public int getCount() {
        return bitmaps2.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // New views are plain ImageViews with their holder stored in the tag; recycled views get
        // the holder back from that tag.
        if (convertView == null) {
        	v = new ImageView(activity2);
        	holder2 = new ThumbnailHolder();
            holder2.image = (ImageView)v;
            v.setTag(holder2);
        } else {
            holder2 = (ThumbnailHolder) convertView.getTag();
        }
        // position must be a valid index in bitmaps2.
        holder2.image.setImageBitmap((Bitmap)bitmaps2.get(position));
        // A new listener is set on every bind, so a recycled view opens the picture for its
        // current position.
        holder2.image.setOnClickListener(new StandbyImageClickListener(this, position));
        return v;
    }
}
