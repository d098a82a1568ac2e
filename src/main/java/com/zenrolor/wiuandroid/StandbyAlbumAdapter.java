/*
 * Album adapter for standby images that keeps its own list of bitmaps and shows each one as a
 * plain ImageView. Tapping an image opens the standby screen settings for that position through
 * StandbyImageClickListener.
 */
package com.zenrolor.wiuandroid;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * addBitmap and getCount both use bitmaps, so the count always matches the bitmaps added here.
 */
class StandbyAlbumAdapter extends AlbumAdapter {
    public StandbyAlbumAdapter(StandbyAlbumActivity a, Context c, int textViewResourceId) {
        super(a, c, textViewResourceId);
        standbyActivity = a;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutId = textViewResourceId;
    }
    
    final StandbyAlbumActivity standbyActivity;
    private ArrayList bitmaps = new ArrayList(0);
    private LayoutInflater inflater;
    private int layoutId;
    
    /**
     * A shared field that every getView call overwrites, so it holds only the last row's holder.
     */
    ThumbnailHolder holder;

    @Override
    public void addBitmap(Bitmap bmp) {
        bitmaps.add(bmp);
    }

    @Override
    public int getCount() {
        return bitmaps.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A new ImageView is made when nothing is recycled, and its holder is kept as the view tag
        // so a recycled view reuses the same ImageView.
        if (convertView == null) {
        	v = new ImageView(standbyActivity);
        	holder = new ThumbnailHolder();
            holder.image = (ImageView)v;
            v.setTag(holder);
        } else {
            holder = (ThumbnailHolder) convertView.getTag();
        }
        // position must be a valid index in bitmaps.
        holder.image.setImageBitmap((Bitmap)bitmaps.get(position));
        // A fresh listener made on each call carries this row's position.
        holder.image.setOnClickListener(new StandbyImageClickListener(this, position));
        return v;
    }
}
