/*
 * Web browser screen whose current page can be captured and sent to the projector. onCreate puts a
 * WiuWebView into the control bar container, wires the back, forward, reload and URL controls to
 * listener objects, opens the bookmark database and loads the "url" extra. reset() snapshots the
 * web view's drawing cache and sends it as a capture frame, and the photo library item hands the
 * same snapshot to ContentsViewerActivity. Bookmarks are added with positions after the existing
 * rows, up to 50 in all.
 */
package com.zenrolor.wiuandroid;

import android.app.ActionBar;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SearchView;
import android.widget.TextView;

public class Web2Activity extends WiuFragmentActivity implements Callback
{
    /**
     * A fragment belongs to one activity, so each page has its own. onCreate repoints it at the
     * fragment already registered under the tag, if there is one.
     */
    private ControlBarFragment multiUiFragment = new ControlBarFragment();

	/**
	 * Holds the web view, and is the same container the control bar fragment is added into.
	 */
	private FrameLayout webContainer;
	WiuWebView webView;

	// For bookmarks
	private int bookmarkOffset = 0;
	private BookmarkDbHelper bookmarkDbHelper;
	private SQLiteDatabase database;
	private Cursor bookmarkCursor;
	

	EditText urlEditText = null;
	private ImageButton forwardButton;
	private ImageButton backButton;
	ImageButton reloadButton;
	boolean pendingFlag =false;
	String currentUrl = "";

	String pageTitle = "";

	/**
	 * Keeps a second capture from starting while one is running.
	 */
	private boolean capturing = false;
	private Bitmap snapshot = null;
	
    private final SearchView.OnQueryTextListener queryTextListener = new SearchQueryListener(this);
    private final TextView.OnEditorActionListener editorActionListener = new UrlEditorActionListener(this);
    
    /**
     * Sends the frame to the projector manager first and only then starts its capture.
     */
    private void updateBackground(Bitmap bitmap){
        ProjectorManager.getInstance().sendCaptureFrame(bitmap);	
        ProjectorManager.getInstance().beginCapture();	
    }


    /**
     * Enables each arrow and switches it to its enabled icon only when the given view has history
     * in that direction.
     */
    void updateNavButtons(WebView wView){
		if (wView.canGoBack()){
			backButton.setEnabled(true);
			backButton.setImageResource(R.drawable.ic_action_previous_item_enabled);
		} else{
			backButton.setEnabled(false);
			backButton.setImageResource(R.drawable.ic_action_previous_item);
		}
		if (wView.canGoForward()){
			forwardButton.setEnabled(true);
			forwardButton.setImageResource(R.drawable.ic_action_next_item_enabled);
		} else{
			forwardButton.setEnabled(false);
			forwardButton.setImageResource(R.drawable.ic_action_next_item);
		}
	}
	/**
	 * Returns true only when there was history to go back to, and onKeyDown relies on this to
	 * decide whether the back key leaves the activity.
	 */
	final boolean goBack()
	{
		boolean flag = false;
		if(webView.canGoBack())
		{
            webView.goBack();
            flag = true;
		}
		return flag;
	}	
	
	final boolean goForward()
	{
		boolean flag = false;
		if(webView.canGoForward())
		{
			webView.goForward();
			flag = true;
		}
		return flag;
	}

	/**
	 * Copies the drawing cache into a new bitmap, because the cache is released once caching is
	 * turned off on the next line. Does nothing, and keeps the earlier snapshot, when webView is
	 * null or a capture is already running.
	 */
	private void captureSnapshot(){
	    if (webView != null && !capturing){
	    	try {
                capturing = true;
                webView.setDrawingCacheEnabled(true);
                snapshot = Bitmap.createBitmap(webView.getDrawingCache());
                webView.setDrawingCacheEnabled(false);
                capturing = false;
            }
            catch (OutOfMemoryError e) {
                e.printStackTrace();
                // The next capture may try again.
                webView.setDrawingCacheEnabled(false);
                capturing = false;
                // The error is rethrown after the flags are reset, so the menu handler can release
                // the snapshot.
                throw e;
            }
	    }
	}

	/**
	 * Falls back to the URL when the page title is empty. Example position: with 3 rows in the
	 * cursor and 1 saved this session, the new row gets 3 + 1 + 4 = 8. The 4 matches the four
	 * fixed entries that WeblistActivity places before its first bookmark.
	 */
	final void saveBookmark(){

		if (pageTitle == null || pageTitle.length() <= 0){
            pageTitle = currentUrl;
        }

		try{
			SQLiteDatabase db = bookmarkDbHelper.getWritableDatabase();

			ContentValues cv = new ContentValues();

			cv.put("title_", pageTitle);
			cv.put("url_", currentUrl);
			cv.put("position_", bookmarkCursor.getCount() + bookmarkOffset + 4);

			db.insert("BookmarkTable", null, cv);
			db.close();
			// Reached only when no SQLException was thrown, so the offset counts completed saves.
			bookmarkOffset++;
		}
		catch(SQLException e){
				Log.e("Error", e.toString());
		}
	}
	
	
	
    /**
     * Bounds and scale requests are ignored on this screen.
     */
    @Override
    public void setBounds(int top, int left, int right, int bottom) {
    }

    @Override
    public void scaleTo(float scaleX, float scaleY){
    }
    
    /**
     * When no new capture is taken, the snapshot kept from an earlier capture, if any, is sent
     * instead. An OutOfMemoryError from captureSnapshot propagates out of this method.
     */
    @Override
    public void reset() {
    	captureSnapshot();
        if (snapshot != null){
        	updateBackground(snapshot);
        }
    }
    
    @Override
	public void onSettingsChanged(){
	}

	@Override
	public void onLampChanged(){
        // The control bar redraws its controls for the new lamp state.
        multiUiFragment.refreshControls();
	}    

	@Override
    protected void onCreate(Bundle savedInstanceState){

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_web2);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // After re-creation the fragment manager already holds a fragment under this tag, so that
        // one is reused instead of adding a second.
        ControlBarFragment fragment = (ControlBarFragment)getSupportFragmentManager().findFragmentByTag("TAG_MULTI_UI_FRAGMENT");
        if (fragment == null){
            getSupportFragmentManager().beginTransaction().add(R.id.control_bar_fragment_container, multiUiFragment, "TAG_MULTI_UI_FRAGMENT").commit();
        }else{
        	multiUiFragment = fragment;
        }
	    multiUiFragment.setLampButtonVisibility(true);

		bookmarkOffset = 0;
		
		webView = new WiuWebView(this);
		webView.setViewListener(this);

		// Database init
		bookmarkDbHelper = new BookmarkDbHelper(this);
		// The database and cursor stay open until onDestroy, and the cursor's count is fixed at
		// query time.
		database = bookmarkDbHelper.getWritableDatabase();
		bookmarkCursor = database.query("BookmarkTable", new String[] {"id_","title_","url_","position_"}, null, null, null, null, null);
		
		// Registered so projector callbacks reach this screen, and registered again in onResume in
		// case another screen took the listener.
		ProjectorManager.getInstance().setListener(this);

		webContainer = (FrameLayout) findViewById(R.id.control_bar_fragment_container);
		webContainer.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));


		backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new BackButtonListener(this));
		forwardButton = (ImageButton) findViewById(R.id.forwardButton);
		forwardButton.setOnClickListener(new ForwardButtonListener(this));
		reloadButton = (ImageButton) findViewById(R.id.reloadButton);
		reloadButton.setOnClickListener(new StopReloadListener(this));

		urlEditText = (EditText) findViewById(R.id.url);
		urlEditText.setSingleLine();
		urlEditText.setOnEditorActionListener(new UrlEnterListener(this));
	
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("");
		actionBar.setDisplayShowTitleEnabled(true);
		WebSettings webSettings = webView.getSettings();

		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setDisplayZoomControls(false);
		webView.getSettings().setJavaScriptEnabled(true);
		
		webView.setWebViewClient(new PageWebViewClient(this));
		webView.setWebChromeClient(new TitleChromeClient(this));

		Intent intent = getIntent();
		// The intent must carry a "url" extra, which becomes both the loaded page and the text in
		// the URL field.
		currentUrl = intent.getStringExtra("url");
		webView.loadUrl(currentUrl);
		urlEditText.setText(currentUrl);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.web2, menu);
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		  switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
        		// The back key steps back through the web history first, and falls to the default
        		// handling only when there is none.
        		if (goBack() == false) {
            		handled = super.onKeyDown(keyCode, event);
        		}
        		else{
                	handled = true;
                }
        		break;
			default:
        		handled = super.onKeyDown(keyCode, event);
		  	}
		return handled;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = false;
		switch(item.getItemId()) 
		{
			// The snapshot goes through the application object rather than the intent. On
			// OutOfMemoryError it is recycled and cleared, and the item still counts as handled.
			case R.id.photo_library_web2:
				try {
                    captureSnapshot();
                    Intent intent = new Intent(getApplication(), ContentsViewerActivity.class);
                    ((WiuApplication)getApplication()).setContentsBitmap(snapshot);

                    intent.putExtra("intent_extra_contents_from", 3);
                    startActivity(intent);
                }
                catch (OutOfMemoryError e) {
                    if (snapshot != null && !snapshot.isRecycled()){
                        snapshot.recycle();
                    }
                    snapshot = null;
                    e.printStackTrace();
                }
	            result = true;
	            break;
	            
			case R.id.save_bookmark_web2:

				// The limit counts rows plus bookmarks saved this session. For example, 48 rows
				// plus 2 saved gives 50, which shows the warning instead of the save dialog.
				if(bookmarkCursor.getCount() + bookmarkOffset >= 50){
                    AlertDialogFragment.newInstance(R.string.warning_title, R.string.bookmark_save_qty_warning).show(getFragmentManager(), "dialog_fragment");
                    result = true;
                    break;
                }

				if(bookmarkCursor.getCount() + bookmarkOffset < 50){
                    AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(R.string.bookmark_save, R.string.bookmark_save_message);
                    alertDialogFragment.setPositiveListener(new ConfirmClickListener(this));
                    alertDialogFragment.setNegativeListener(new DialogNoOpListener(this));
                    alertDialogFragment.show(getFragmentManager(), "dialog fragment");
                	result = true;
                	break;
            	}

            default:
                result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	@Override
	protected void onPause(){
		super.onPause();
		if (webView != null){
   			webView.onPause();
   		}

	}

	@Override
	public void onResume(){
	    super.onResume();
		// invalidateOptionsMenu rebuilds the menu when the screen comes back.
		ProjectorManager.getInstance().setListener(this);
        invalidateOptionsMenu();
		if (webView != null){
    		webView.onResume();
    	}
    }
	@Override
    protected void onStop(){
		super.onStop();
    }

	@Override
	protected void onDestroy(){
		// The bookmark cursor and database that onCreate opened.
		bookmarkCursor.close();
		bookmarkDbHelper.close();
		super.onDestroy();
	}

}
