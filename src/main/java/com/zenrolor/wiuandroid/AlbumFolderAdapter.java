package com.zenrolor.wiuandroid;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Images.Thumbnails;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * The folder list lives in files, not in ArrayAdapter's own storage, so getCount and add both go
 * through files.
 */
class AlbumFolderAdapter extends ArrayAdapter {
    ArrayList files;
    final AlbumSelectActivity activity;

    public AlbumFolderAdapter(AlbumSelectActivity activity, Context context, int LayoutId) {
        super(context, LayoutId);
        files = new ArrayList(0);
        this.activity = activity;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutId = LayoutId;
    }

    private LayoutInflater inflater;
    private int layoutId;

    private final Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    public void addFile(File file) { files.add(file); }
    @Override
    public void add(Object file) { addFile((File)file); }

    @Override
    public int getCount() { return files.size(); }

    private void bindHolder(AlbumItem item, int position) {
        // Look up the folder's first image in the media store to get its thumbnail.
        final ContentResolver contentResolver = activity.getContentResolver();

        // Each folder needs at least one file accepted by PictureFileFilter, or the [0] index
        // throws.
        String whereVal[] = { ((File)files.get(position)).listFiles(new PictureFileFilter())[0].getAbsolutePath() };
        String buildId[] = {
                MediaStore.MediaColumns.DATA,
                BaseColumns._ID,
                ImageColumns.MIME_TYPE };

        String whereClause;
        whereClause = MediaStore.MediaColumns.DATA + "=?";

        // Exact match on the DATA column, so a row is found only when the media store has indexed
        // an image at that exact absolute path.
        final Cursor cursor = contentResolver.query(imageUri, buildId, whereClause, whereVal, null);

        if(cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();

            int imageId = (int) cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));

            item.title = ((File)files.get(position)).getName();
            item.count = "(" + ((File) files.get(position)).listFiles(new PictureFileFilter()).length + ")";
            // Matched rows show the parent path; unmatched rows show the folder's own path. Both
            // end in "/".
            item.path = ((File)files.get(position)).getParent() + "/";
            item.thumbnail = Thumbnails.getThumbnail(contentResolver, imageId, Thumbnails.MICRO_KIND, null);
            item.clickListener = new AlbumClickListener(this, position);

            cursor.close();
        }
        else {
            if(cursor != null)
                cursor.close();

            // With no media store row, the row gets the default thumb drawable and a null click
            // listener, so tapping it does nothing.
            item.thumbnail = BitmapFactory.decodeResource(activity.getResources(), R.drawable.thumb);
            item.title = ((File)files.get(position)).getName();
            item.count = "(" + ((File) files.get(position)).listFiles(new PictureFileFilter()).length + ")";
            item.path = ((File)files.get(position)).getAbsolutePath() + "/";
            item.clickListener = null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        AlbumViewHolder holder;

        // Reuse convertView when given; only inflate a new View when it is null.
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);

            // Creates a ViewHolder and stores references to the child views
            // we want to bind data to.
            holder = new AlbumViewHolder();
            holder.thumbnail = (ImageView)convertView.findViewById(R.id.imageViewThumbnail);
            holder.titleView = (TextView)convertView.findViewById(R.id.textViewTitle);
            holder.countView = (TextView)convertView.findViewById(R.id.textViewCount);
            holder.pathView = (TextView)convertView.findViewById(R.id.textViewPath);

            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the views.
            holder = (AlbumViewHolder)convertView.getTag();
        }

        // Bind the data with the holder.
        AlbumItem item = new AlbumItem(this);
        // Each bind runs a media store query and lists the folder again, including for recycled
        // rows.
        bindHolder (item, position);

        holder.thumbnail.setImageBitmap(item.thumbnail);
        holder.titleView.setText(item.title);
        holder.countView.setText(item.count);
        holder.pathView.setText(item.path);
        // A null listener also clears one left on a recycled view from an earlier matched row.
        convertView.setOnClickListener(item.clickListener);

        return convertView;
    }
}
