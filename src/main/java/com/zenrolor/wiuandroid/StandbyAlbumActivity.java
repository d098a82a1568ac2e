/*
 * Shows a grid of MediaStore micro thumbnails for the picture files in a directory passed in the
 * launching intent. onCreate lists that directory with the picture filter and looks up each file's
 * MediaStore row by its absolute path through loadThumbnail. Each thumbnail it finds goes to the
 * grid adapter, paired with its file. The action bar's Up button finishes the activity.
 */
package com.zenrolor.wiuandroid;

import android.app.ActionBar;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;

import java.io.File;

public class StandbyAlbumActivity extends AlbumActivity{

    private Context host = null;
    File[] pictureFiles = null;
    File pictureDirectory = null;
    private final Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;


    /**
     * Queries the external images table for rows whose DATA column equals the path exactly, and
     * returns the micro thumbnail for the first match's _ID. Returns null when the cursor is null
     * or empty, and closes the cursor in both cases.
     */
    private Bitmap loadThumbnail(String path){

        ContentResolver resolver = getContentResolver();

        String selectClause = new StringBuilder(MediaColumns.DATA).append("=?").toString();
        String[] selectArgs = {path};
        String[] projection = {MediaColumns.DATA, MediaColumns._ID, MediaColumns.MIME_TYPE};

        Bitmap bitmap = null;
        Cursor cursor = resolver.query(imageUri, projection, selectClause, selectArgs, null);

        if (cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();
            int id = cursor.getColumnIndex(MediaColumns._ID);
            // getThumbnail looks the thumbnail up by the image row id, read here as a long and
            // cast to int.
            int thumbId = (int)cursor.getLong(id);
            bitmap = MediaStore.Images.Thumbnails.getThumbnail(resolver, thumbId, MediaStore.Images.Thumbnails.MICRO_KIND, null);
        }
        if (cursor != null)
            cursor.close();

        return bitmap;
    }


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_standby_album);

		host = this;

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        //setup album grid
        GridView mGrid = (GridView) findViewById(R.id.standby_album_view);


        ContentResolver resolver  = getContentResolver();

        // The intent must carry a File under "pictureDirectory", because neither the extras bundle
        // nor the value is checked before use.
        pictureDirectory = (File) getIntent().getExtras().get("pictureDirectory");
        // The directory must exist and be readable, because the loop below reads the length of
        // this array directly.
        pictureFiles = pictureDirectory.listFiles(FileFilters.PICTURE_FILTER);
        StandbyAlbumAdapter imageAdapter = new StandbyAlbumAdapter(this, this, R.layout.single_thumbnail);

        // Files without a MediaStore thumbnail are skipped, so each thumbnail keeps its own file.
        for (int i = 0; i < pictureFiles.length; i++)
        {
        	Bitmap bitmap = null;

            String filename = pictureFiles[i].getAbsolutePath();
            bitmap = loadThumbnail(filename);

            if (bitmap != null)
            {
            	imageAdapter.addBitmap(bitmap, pictureFiles[i]);
            }
        }

        mGrid.setAdapter(imageAdapter);


	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so this screen adds no items of its own.
        return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = false;

	    // Up finishes the activity, and any other item goes to the superclass.
	    switch (item.getItemId())
	    {
	        // Respond to the action bar's Up/Home button
	        case android.R.id.home:
	            finish();
	            result = true;
	            break;

            default:
            	result = super.onOptionsItemSelected(item);
	    }

	    return result ;
	}
}
