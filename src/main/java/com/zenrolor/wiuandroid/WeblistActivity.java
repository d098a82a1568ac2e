/*
 * Lists web shortcuts: four fixed entries (two headers and two built-in sites) followed by the
 * saved bookmarks from BookmarkTable in position order. The list is rebuilt from the database in
 * onCreate and again on every onResume, and each rebuild gets a new WeblistAdapter. Edit and
 * delete requests arrive through onItemAction, and a delete renumbers the stored positions of the
 * bookmarks after the removed one. Database rows are matched on id_ using each item's getCount()
 * value.
 */
package com.zenrolor.wiuandroid;

import android.app.ActionBar;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class WeblistActivity extends WiuBaseActivity
{
	/**
	 * The literals 0, 1 and 2 passed to WeblistItem below agree with TYPE_HEADER, TYPE_ACTION and
	 * TYPE_BOOKMARK.
	 */
	public final int TYPE_HEADER = 0;
	public final int TYPE_ACTION = 1;
	public final int TYPE_BOOKMARK = 2;
	public final int TYPE_FOOTER = 3;
	
	/**
	 * The four entries from loadDefaultEntries come first, so bookmarks start at list index 4.
	 */
	int firstBookmarkIndex = 4;
	/**
	 * One past the list index of the last bookmark.
	 */
	int endPosition;
	int bookmarkCount;

	String[] names;
	List<WeblistItem> bookmarks;
	ArrayAdapter adapter;
	ListView listView;
	
	private BookmarkDbHelper bookmarkDbHelper;
	
	static int fake_count = 0;
	
	/**
	 * Deletes the row whose id_ equals the item's getCount() value; the in-memory list is left to
	 * the caller.
	 */
	private void deleteBookmark(WeblistItem bookmark)
	{
		 SQLiteDatabase db = bookmarkDbHelper.getWritableDatabase();
		 db.delete("BookmarkTable", "id_=" +"'"+ bookmark.getCount() +"'" , null);
		 db.close();
	}
	
	public void updatePosition(WeblistItem bookmark, int newPosition)
	{
        SQLiteDatabase db = bookmarkDbHelper.getWritableDatabase();            
        ContentValues cv = new ContentValues();
        cv.put("position_", newPosition);
        db.update("BookmarkTable", cv, "id_=" +"'"+ bookmark.getCount() +"'" , null);
        db.close();
	}
	
	/**
	 * Each row gets the other item's stored order. Example: src order 5 and dest order 7 give
	 * dest's row 5 and src's row 7. The in-memory items keep their old orders.
	 */
	public void swapPositions(WeblistItem src, WeblistItem dest)
	{
        SQLiteDatabase db = bookmarkDbHelper.getWritableDatabase();
        ContentValues cvSrc = new ContentValues();
        ContentValues cvDest = new ContentValues();
        cvSrc.put("position_", src.getOrder());
        cvDest.put("position_", dest.getOrder());
        db.update("BookmarkTable", cvSrc, "id_=" +"'"+ dest.getCount() +"'" , null);
        db.update("BookmarkTable", cvDest, "id_=" +"'"+ src.getCount() +"'" , null);
        db.close();
	}
	
	/**
	 * position is an index into bookmarks that includes the four fixed entries. Action 0 opens
	 * EditActivity with the item's getCount() as "positionId", action 1 deletes, and every id
	 * returns true.
	 */
	public boolean onItemAction(int id, int position){
		
		switch (id) 
		{
			case 0:
				{
					int bookmarkId = bookmarks.get(position).getCount();
					Intent intent = new Intent(this, EditActivity.class);
					intent.putExtra("positionId", bookmarkId);
					startActivity(intent);
				}
				break;

			case 1:
				{
					deleteBookmark(bookmarks.get(position));
					bookmarks.remove(position);

					// Each later bookmark moves up one index, and its stored position becomes that
					// list index. Example: deleting index 5 from 4..7 gives the former 6 and 7
					// positions 5 and 6.
					for(int i = position; i < bookmarks.size(); i++ )//Loop to update the positions in the SQLite
					{
						updatePosition(bookmarks.get(i), i);
						bookmarks.get(i).setOrder(i); 
					}
					adapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
		}

		return true;
		
	}
	
	/**
	 * Replaces bookmarks with a new list, so it must run before loadBookmarks, which appends to
	 * that list.
	 */
	public void loadDefaultEntries(){
		
		Resources res = getResources();
		Bitmap icon_facebook = BitmapFactory.decodeResource(res, R.drawable.ic_facebook);
		Bitmap icon_google = BitmapFactory.decodeResource(res, R.drawable.ic_google);
		BitmapFactory.decodeResource(res, R.drawable.bookmarks_generic);
		
		bookmarks = new ArrayList<WeblistItem>();
		bookmarks.add(new WeblistItem(this, 0, getString(R.string.favorite)));
		bookmarks.add(new WeblistItem(this, 1, getString(R.string.facebook), getString(R.string.https_facebook_com), icon_facebook));
		bookmarks.add(new WeblistItem(this, 1, getString(R.string.google), getString(R.string.http_google_com), icon_google));
		bookmarks.add(new WeblistItem(this, 0, getString(R.string.snap_bookmarks)));
		
	}
	@Override
	public void onSettingsChanged(){
		super.loadBackground();
	}	
	
	/**
	 * Appends one type-2 item per row, in ascending position_ order, all sharing one generic icon
	 * bitmap. Each call makes a new helper and stores it in bookmarkDbHelper, which the delete and
	 * update methods then use.
	 */
	public void loadBookmarks(){
		
		Resources res = getResources();
		Bitmap icon_generic = BitmapFactory.decodeResource(res, R.drawable.bookmarks_generic);
		
		bookmarkDbHelper = new BookmarkDbHelper(this);
        SQLiteDatabase db = bookmarkDbHelper.getReadableDatabase();
        Cursor cursor = db.query("BookmarkTable", new String[] {"id_", "title_", "url_", "position_"}, null, null, null, null, "position_ ASC");
		
		bookmarkCount = cursor.getCount(); //get bookmark count
		// Example: 3 rows give endPosition 7, so the loop runs for i = 4, 5 and 6 and reads one
		// row each time.
		endPosition = bookmarkCount + firstBookmarkIndex;
		
		// moveToFirst is false on an empty table, so no rows are read.
		if(cursor.moveToFirst())
		{
			for(int i = firstBookmarkIndex; i < endPosition; i++)
			{
				int thisId = cursor.getInt(cursor.getColumnIndex("id_"));
				String thisTitle = cursor.getString(cursor.getColumnIndex("title_"));
				String thisUrl = cursor.getString(cursor.getColumnIndex("url_"));
				int thisPosition = cursor.getInt(cursor.getColumnIndex("position_"));
				
				bookmarks.add(new WeblistItem(this, 2, thisTitle, thisUrl, icon_generic, thisId, thisPosition));
				
				cursor.moveToNext();
			}
		}
		cursor.close();
        bookmarkDbHelper.close();
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weblist);
        listView = (ListView) findViewById(R.id.fileList);
        
        loadDefaultEntries();
        loadBookmarks();

	    adapter = new WeblistAdapter(this, this, bookmarks);

	    listView.setOnDragListener(new ListDragListener(this));
	    listView.setOnScrollListener(new ListScrollListener(this));
	    listView.setAdapter(adapter);


	    registerForContextMenu(listView);

	    listView.setOnItemClickListener(new WeblistItemClickListener(this));
	    listView.setOnItemLongClickListener(new WeblistItemLongClickListener(this));
	    
	    ActionBar actionBar = getActionBar();
	    actionBar.setDisplayShowTitleEnabled(false);
	    actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.weblist, menu);
		super.onCreateOptionsMenu(menu);
	    return true;
	}

	@Override
    public void onResume(){
	    super.onResume();

	    // Empties the list the current adapter holds, before loadDefaultEntries swaps in a new
	    // one.
	    bookmarks.clear();

	    loadDefaultEntries();
	    loadBookmarks();
	    
	    // A new adapter is built because loadDefaultEntries made a new list object.
	    adapter = new WeblistAdapter(this, this, bookmarks);

	    listView.setAdapter(adapter);

	    registerForContextMenu(listView);
	    super.loadBackground();

	}
	
    @Override
    public void onStop(){
		super.onStop();
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
	    // Touch events that reach the activity itself are reported as not handled.
	    return false;
	}

}
