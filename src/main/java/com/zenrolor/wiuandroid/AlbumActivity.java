/*
 * Shows a grid of thumbnails for the pictures in one folder, the File passed in the launching
 * intent's "pictureDirectory" extra. onCreate lists the folder through FileFilters.PICTURE_FILTER,
 * looks up each file's MediaStore micro thumbnail with loadThumbnail and adds only files that got
 * one to the adapter, so files the media store has no row for do not appear. A FileChangeObserver
 * on the same folder is built in onCreate, started in every onResume and stopped in onDestroy.
 */
package com.zenrolor.wiuandroid;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.FileObserver;
import android.provider.MediaStore;
import android.widget.GridView;

import java.io.File;

public class AlbumActivity extends WiuBaseActivity
{
	FileObserver observer;
	private Context context = null;
	private File [] files = null;

	File pictureDirectory = null;
	
	private final Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	  
	/**
	 * Finds the MediaStore row whose DATA column equals the path exactly, takes the _ID of the
	 * first row and asks for its MICRO_KIND thumbnail; returns null when no row matches or the
	 * thumbnail call gives none.
	 */
	private Bitmap loadThumbnail(String path) 
	{
	    Bitmap tbm = null;
	    ContentResolver cr = this.getContentResolver();
		final String conditionPath = MediaStore.Images.Media.DATA;
	    Uri baseUrl = imageUri;

	    // read image meta-data
	    String[] filePath = {
	      MediaStore.Images.Media.DATA, 
	      MediaStore.Images.Media._ID,
	      MediaStore.Images.Media.MIME_TYPE
	    };
	    String where = conditionPath + "=?";
	    String[] whereArgs  = { path };
	    Cursor cursor = cr.query(baseUrl, filePath, where, whereArgs, null);
	    if (cursor != null && cursor.getCount() > 0)
	    {
	        cursor.moveToFirst();
	        int id = (int)cursor.getLong(cursor.getColumnIndex(filePath[1]));
	        
			tbm = MediaStore.Images.Thumbnails.getThumbnail(
					cr,
					id, 
					MediaStore.Images.Thumbnails.MICRO_KIND, 
					null);	      
	    }
	    // The cursor is closed on both the empty path and the found path.
	    if (cursor != null)
	        cursor.close();
	    return(tbm);
	  }

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_album);

        context = this;

        getActionBar().setDisplayHomeAsUpEnabled(true);
        
        GridView gridView = (GridView)findViewById(R.id.gridView1);

        final ContentResolver cr = this.getContentResolver();
        
		Intent i = this.getIntent();
		Bundle extras = i.getExtras();
        pictureDirectory = (File) extras.get("pictureDirectory");
        
        files = pictureDirectory.listFiles(FileFilters.PICTURE_FILTER);
        
        // The observer is only built here; watching starts in onResume, which the lifecycle runs
        // after onCreate, so the field is set before it is used.
        observer = new FileChangeObserver(this, pictureDirectory.toString(),
                FileObserver.MODIFY | FileObserver.MOVED_FROM | FileObserver.MOVED_TO | FileObserver.CREATE
                | FileObserver.DELETE | FileObserver.DELETE_SELF | FileObserver.MOVE_SELF);
        
        AlbumAdapter adapter = new AlbumAdapter(this, this, R.layout.row_album);

        for (int n = 0; n < files.length; n++)
		{
			Bitmap bitmap = loadThumbnail(files[n].getAbsolutePath());
			
	        if (null != bitmap)
	        	adapter.addBitmap(bitmap, files[n]);
		}

        gridView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    	observer.stopWatching();
    }
    
    @Override
    public void onResume() 
    {
    	super.onResume();
        ProjectorManager.getInstance().setListener(this);
        invalidateOptionsMenu();
        observer.startWatching();
    }
}
