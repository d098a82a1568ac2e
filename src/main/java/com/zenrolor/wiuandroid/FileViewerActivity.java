/*
 * Lists the files, not folders, of a directory passed in the intent, filtered by a filter name.
 * Each row holds the name, an icon, the activity class to open and the File itself, for
 * FileItemClickListener to use. A FileChangeObserver on the folder is created in onCreate, started
 * in every onResume and stopped in onDestroy.
 */
package com.zenrolor.wiuandroid;

import android.app.ActionBar;
import android.os.Bundle;
import android.os.FileObserver;
import android.view.Menu;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenrolor.wiuandroid.pdfviewer.PDFActivity;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileViewerActivity extends WiuBaseActivity {

	/***********/
	/* fields  */
	/***********/
	private String fileFilter = FileFilters.ALL_FILE_FILTER.toString();
	

	/**
	 * Created in onCreate and started again in each onResume.
	 */
	FileObserver fileObserver;
	
	
	/**********/
	/* private */
	/**********/
	/**
	 * <pre>アイテムを登録する
	 * HashMapのキーに直接対処ファイルのパスを紐づける</pre>
	 * @param dir
	 * 対象ディレクトリ
	 * @param itemList
	 * アイテムリスト
	 */
	private void addFileEntries(File dir, List itemList){
		
		/* select filter */
		FileFilter filter = null;
		// The filter name is compared with each filter's toString; an unknown or null name falls
		// back to all files.
		if(FileFilters.ALL_FILE_FILTER.toString().equals(fileFilter))
			filter = FileFilters.ALL_FILE_FILTER;
		
		else if(FileFilters.DOCUMENT_FILTER.toString().equals(fileFilter))
			filter =FileFilters.DOCUMENT_FILTER;
		
		else if(FileFilters.PICTURE_FILTER.toString().equals(fileFilter))
			filter = FileFilters.PICTURE_FILTER;
		
		else
			filter = FileFilters.ALL_FILE_FILTER;
		
		/* get listFiles */
		File[] listFiles = dir.listFiles(filter);
		// Null when the folder is missing or cannot be read: it lists nothing.
		if (listFiles == null)
			return;
        
		/* add listFiles */
		for(int i = 0; i < listFiles.length; i++){
			
			// Directories are skipped, so subfolders are not listed.
			if(listFiles[i].isFile()) // ファイルだけ処理
			{
				Map<String, Object> elem = new HashMap<String, Object>();
				elem.put("textViewContentsName", listFiles[i].getName());
				elem.put("textViewContentsDiscription", "");
				
				// Document extensions are checked first; a file matching neither list gets no icon
				// and no target activity.
				if(hasSuffix(listFiles[i].toString(), FileFilters.DOCUMENT_EXTENSIONS)){
					elem.put("imageViewContentsIcon", R.drawable.icon_doc);			
					elem.put("jumpActivity", PDFActivity.class);
					
				}else if(hasSuffix(listFiles[i].toString(), FileFilters.PICTURE_EXTENSIONS)){
					elem.put("imageViewContentsIcon", R.drawable.icon_picture);
					elem.put("jumpActivity", ContentsViewerActivity.class);
					
				}
				
				// The File object is stored under "filePath", which the adapter does not bind to
				// any view.
				elem.put("filePath", listFiles[i]);
				
				// コレクションに登録
				itemList.add((HashMap<String, Object>) elem); 
			}
		}
	}
	/**
	 * 該当の拡張子を持っている場合にtrue
	 * @param fileName
	 * @param targets
	 * @return
	 */
	private boolean hasSuffix(String fileName, String[] targets){
		// endsWith is case-sensitive, so "photo.JPG" does not match ".jpg"; the first matching
		// suffix ends the loop.
		boolean matched = false;
		for(int i = 0 ; i < targets.length; i++){
			if(fileName.endsWith(targets[i])){
				matched = true;
				break;
			}
		}
		return matched;
	}
	/***************/
	/* for WiuI/F */
	/***************/
	@Override
	public void onSettingsChanged() {
		super.loadBackground();
	}

	
	/*********************/
	/* override method  */
	/*********************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contents_listview);

		/* get listView */
		ListView list = (ListView) findViewById(android.R.id.list);
		
		/* path */
		File targetDir = (File)(this.getIntent().getExtras().get("intent_extra_file_path"));
		// A missing extra leaves this null, and addFileEntries then uses the all-files filter.
		fileFilter = (String) this.getIntent().getExtras().get("intent_extra_filefilter");

        ActionBar bar = getActionBar();
        /* back button */
        bar.setDisplayHomeAsUpEnabled(true);
        /* show title */
        bar.setDisplayShowTitleEnabled(true);
        // The title is the full path of the folder being listed.
        this.setTitle(targetDir.toString());
        
        /* create file observer */
       	fileObserver = new FileChangeObserver(this, targetDir.toString(), FileObserver.MODIFY
                | FileObserver.MOVED_FROM
                | FileObserver.MOVED_TO
                | FileObserver.CREATE
                | FileObserver.DELETE
                | FileObserver.DELETE_SELF
                | FileObserver.MOVE_SELF
        		); 
       	
		/* load list item */
        ArrayList<HashMap<String, Object>> itemList 	
								= new ArrayList<HashMap<String, Object>>(); 				// コレクション
        // The list is filled once here and is not rebuilt in the code shown.
        addFileEntries(targetDir, itemList);
        // The key array and the id array pair up by position, so the two must stay in the same
        // order.
        SimpleAdapter adapter = new SimpleAdapter(this,										// Context
        		itemList,																	// HashMap
        		R.layout.contents_listview_row_contents,									// 展開するレイアウト
 				new String[] // 対応させるHashMapのkey配列															
				{
					"textViewContentsName",
					"textViewContentsDiscription",
					"imageViewContentsIcon" 
				}, 
				new int[] // Viewid指定(HashMapに対応)
				{   
					R.id.textViewContentsName,
					R.id.textViewContentsDiscription,
					R.id.imageViewContentsIcon
				});
				
		/* set adapter */
		list.setAdapter(adapter);
		/* set listner */
		list.setOnItemClickListener(new FileItemClickListener(this));

	}
	
	 @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	       
		 super.onCreateOptionsMenu(menu);
	        return true;
	 }
	 
	@Override
	protected void onDestroy(){
		super.onDestroy();
	
        /* 念のため */
		fileObserver.stopWatching();
	}
	
	
	/*********************/
	/* event (I/F)  */
	/*********************/
	@Override
	public void onResume(){
		
		super.onResume();
		
        // Watching restarts on every resume, and loadBackground runs again after the base
        // onResume.
        fileObserver.startWatching();

		// load background
		super.loadBackground();
		
	}
}
