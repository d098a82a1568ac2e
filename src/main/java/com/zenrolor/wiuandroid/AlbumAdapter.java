/*
 * Holds an album's thumbnails as the adapter's items and keeps the picture files in a parallel
 * list. Each grid cell is a bare ImageView, and tapping it hands the cell's position to a
 * PictureClickListener.
 */
package com.zenrolor.wiuandroid;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * An album's grid: one thumbnail a picture; a tap opens the picture.
 */
class AlbumAdapter extends ArrayAdapter<Bitmap> {
	final AlbumActivity activity;
	/** The picture behind each thumbnail, at the thumbnail's position. */
	final List<File> pictures = new ArrayList<File>();

	AlbumAdapter(AlbumActivity activity, Context context, int layoutId) {
		super(context, layoutId);
		this.activity = activity;
	}

	public void addBitmap(Bitmap bitmap) {
		add(bitmap);
	}

	/**
	 * Appends to the items and to pictures in the same order, so one position indexes both; a
	 * thumbnail added with the one-argument form gets no entry in pictures.
	 */
	public void addBitmap(Bitmap bitmap, File picture) {
		addBitmap(bitmap);
		pictures.add(picture);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageHolder holder;
		// A recycled cell is the ImageView itself, with its holder kept as the tag. A new listener
		// is set on every bind because the cell may now stand at another position.
		if (convertView == null) {
			holder = new ImageHolder();
			holder.image = new ImageView(activity);
			convertView = holder.image;
			convertView.setTag(holder);
		} else {
			holder = (ImageHolder) convertView.getTag();
		}
		holder.image.setImageBitmap(getItem(position));
		holder.image.setOnClickListener(new PictureClickListener(this, position));
		return convertView;
	}
}
