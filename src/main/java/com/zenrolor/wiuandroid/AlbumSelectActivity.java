/*
 * Finds picture albums under external storage and lists them. loadAlbums passes the top-level
 * folders to collectAlbums, which recurses depth first and records each folder that AlbumFilter
 * reports as holding files accepted by PictureFileFilter; the recorded folders then feed an
 * AlbumFolderAdapter on the list view. Every recorded folder also gets a FileChangeObserver in
 * observers, which onResume starts and onDestroy stops. loadAlbums, run from onCreate, creates the
 * observers list, so it must run before onResume reads it.
 */
package com.zenrolor.wiuandroid;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileObserver;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlbumSelectActivity extends WiuBaseActivity
{
	private ArrayList observers;
	Context context = this;
	private PictureFileFilter filter;
	Class targetActivity = AlbumActivity.class;
	
	/**
	 * Subfolders are walked before the folder itself is tested, so a nested album is added ahead
	 * of its parent: with pictures in both DCIM/Camera and DCIM, the list gets DCIM/Camera first,
	 * then DCIM.
	 */
	private void collectAlbums(File[] folders, ArrayList album)
	{        
		// A folder that cannot be listed gives null: there is nothing in it to walk.
		if (folders == null)
			return;
		for (int m = 0; m < folders.length; m++)
		{
			File[] fileArray;
			// find() with these anchors rejects any folder whose name starts with one or more
			// dots, such as ".thumbnails", and a folder named exactly "Android"; "MyAndroid" still
			// passes. A rejected folder is not searched below either.
			Pattern patternFileName = Pattern.compile("^[.]+|^Android$");
			Matcher matcherFileName;
			
			if (folders[m].isDirectory())
			{
	    		matcherFileName = patternFileName.matcher(folders[m].getName());
	    						
	    		// 除外ファイル
	    		if (matcherFileName.find() != true)
	    		{
	    			fileArray = folders[m].listFiles();

	    			// 上記以外のディレクトリなのでさらに検索
					collectAlbums(fileArray, album);

					// 指定した拡張子のファイルだけを抽出する
					if (AlbumFilter.hasMatchingFiles(folders[m], filter))
	            	{
	            		// マッチしたのでディレクトリをリストボックスに登録
						album.add(folders[m]);

						// 更新Notifierも登録
						observers.add(new FileChangeObserver(this, folders[m].toString(),
								FileObserver.MODIFY | FileObserver.MOVED_FROM | FileObserver.MOVED_TO | FileObserver.CREATE
								| FileObserver.DELETE | FileObserver.DELETE_SELF | FileObserver.MOVE_SELF));
	            	}
	    		}
			}
		}		
	}
	    	    
	private void loadAlbums()
	{
		final File[] folders = Environment.getExternalStorageDirectory().listFiles();

		ArrayList album = new ArrayList(0);

		observers = new ArrayList(0);
		
		collectAlbums(folders, album);

		ListView listAlbum = (ListView)findViewById(R.id.listFolders);   
		
        List<HashMap<String, Object>> albumRows = new ArrayList<HashMap<String, Object>>();

        Map<String, Object> item;
        for (int i = 0; i < album.size(); i++)
        {
            File[] localFiles = ((File)album.get(i)).listFiles(this.filter);

            item = new HashMap<String, Object>();
            
        	item.put("textViewAlbumName", ((File)album.get(i)).getName());
        	// The count is of the folder's files accepted by the same filter, shown as "(3)" for
        	// three pictures.
        	item.put("textViewAlbumNumberOfFiles", "(" + localFiles.length + ")");
        	item.put("textViewAlbumPath", album.get(i));
        	item.put("jumpActivity", ContentsViewerActivity.class);
        	item.put("imageViewAlbumIcon", R.drawable.ic_launcher);
        	item.put("filePath", ((File)album.get(i)).getAbsoluteFile());
        	// TODO: ベタ の部分をリソースから取得
            albumRows.add((HashMap<String, Object>) item);
        }
        
        AlbumFolderAdapter adapter = new AlbumFolderAdapter(this, this, R.layout.row_album);
        
        for (int n = 0; n < album.size(); n++)
		{
        	adapter.addFile((File)album.get(n));
		}

        listAlbum.setAdapter(adapter);
	}
	
	/**
	 * Stops every observer created by the last loadAlbums call.
	 */
	final void stopObservers()
	{
        for (int i = 0; i < observers.size(); i++)	{
        	((FileObserver)observers.get(i)).stopWatching();
        }	
	}
	
	protected void configure(Context context, Class targetActivity)
	{
		this.context = context;
		this.targetActivity = targetActivity;

	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_select);

        filter = new PictureFileFilter();
        
        getActionBar().setDisplayHomeAsUpEnabled(true);

		loadAlbums();
    }
    
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    	stopObservers();
    }

    
    @Override
    public void onResume() 
    {
    	super.onResume();
        ProjectorManager.getInstance().setListener(this);
        invalidateOptionsMenu();
      	// The same observer objects restart on each resume; the set of albums is fixed when
      	// onCreate runs, so a folder that gains pictures later gets no observer until the activity
      	// is created again.
      	for (int i = 0; i < observers.size(); i++)	{
    		((FileObserver)observers.get(i)).startWatching();
    	}
    }
}
