/*
 * Home screen: a list of five content sources, four naming an activity class and a fifth wireless
 * row with none, plus a control bar and an overlay fragment added once by tag. Projector callbacks
 * re-apply the busy state to the rows through setItemsEnabled and reload the background.
 * onActivityResult routes results into ContentsViewerActivity or launchProjector, and the title
 * and file path of a pending picture are kept across recreation through the saved instance state.
 */
package com.zenrolor.wiuandroid;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import java.io.File;

public class ContentsSelectActivity extends WiuFragmentActivity
{
    /**
     * Static, yet reassigned by every onCreate; only the banner setting is read from it here.
     */
    private static SettingsStore contentsManager;
	String pendingFilePath;
	String pendingTitle;
	
	ListView menuList;

	/**
	 * Position of the wireless row, the fifth one added in onCreate; setItemsEnabled gives it a
	 * background instead of the clickable and alpha change.
	 */
	private final int disabledIndex = 4;

    /**
     * Each home screen has its own, since a fragment belongs to one activity. After recreation
     * onCreate replaces them with the instances the fragment manager restored by tag.
     */
    private ControlBarFragment multiUiFragment = new ControlBarFragment();  
    private OverlayFragment bannerFragment = new OverlayFragment();  
    
	public final int highlightColor = Color.argb(160, 0xff, 0x40, 0x40);

	/**
	 * getChildAt counts only rows currently laid out, relative to the first visible one, so the
	 * row's position is taken from there. Rows that are not on screen return null and are skipped.
	 */
	private void setItemEnabled(int index, boolean enable)
	{
		// With rows 2 to 6 on screen, index 4 maps to child 2, while index 1 gives child -1, for
		// which getChildAt returns null.
		View listItem = menuList.getChildAt(index - menuList.getFirstVisiblePosition());

		if (null != listItem)
		{
			listItem.setClickable(enable);
			listItem.setAlpha(enable ? 0.25f : 1.0f);
		}			
	}
	
	private void setItemsEnabled(boolean enable)
	{
		int n;
		for (n = 0; n < menuList.getCount(); n++)
		{
			if (n != disabledIndex)
				setItemEnabled(n, enable);
		}

		// The fifth row, if it is on screen, gets the highlight when the flag is true and a fully
		// transparent background otherwise.
		View wirelessRow = menuList.getChildAt(disabledIndex - menuList.getFirstVisiblePosition());
		if (null == wirelessRow)
			return;
		if (enable)
			wirelessRow.setBackgroundColor(highlightColor);
		else
			wirelessRow.setBackgroundColor(Color.argb(0,0,0,0));
	}
	
    @Override
    public void onSettingsChanged() 
    {
    	super.loadBackground();
    }
	
    @Override
    public void onSignalChanged() 
    {
        // Each signal change re-applies the current busy state to every row, including the
        // wireless row's background.
        setItemsEnabled(isBusy());
    }

    @Override
    public void onModeChanged() 
    {
        setItemsEnabled(isBusy());
        super.loadBackground();
    }

    @Override
    public void onLampChanged() 
    {
    	multiUiFragment.refreshControls();
    }
     
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
      super.onActivityResult(requestCode, resultCode, data);
      // Request code 11 needs both pending values; a null in either, for example after a restore
      // that found no saved strings, shows a warning instead of opening the viewer.
      if (requestCode == 11 && resultCode == RESULT_OK)
      {
      	// 転車先アクティビティ
      	if (null == pendingTitle || null == pendingFilePath)
      	{
      		showWarning( this );
      	}else
      	{
      		// 一旦ギャラリーに登録
          	insertImageIntoGallery(pendingTitle, pendingFilePath);
      	    
          	// The viewer gets the file as a file URI plus the title, and is started for a result
          	// with request code 1.
          	Intent intent = new Intent(getApplication(), ContentsViewerActivity.class);
      		Uri uri = Uri.fromFile(new File(pendingFilePath));
      		intent.setData(uri);
      	    intent.putExtra("intent_extra_title", pendingTitle);
            intent.putExtra("intent_extra_contents_from", 1);
            startActivityForResult(intent, 1);
            // Both are cleared once the viewer is started, so a later result with code 11 falls
            // into the warning branch unless new values are set first.
            pendingTitle = null;
            pendingFilePath = null;
      	}
      }	

      // For request code 10 the returned intent itself is reused: only its class is changed to the
      // viewer, so its data and extras carry over.
      if (requestCode == 10 && resultCode == RESULT_OK)
      {
          if (null != data)
          {
	          data.setClass(getApplication(), ContentsViewerActivity.class);
	          data.putExtra("intent_extra_contents_from", 1);
	          startActivityForResult(data, 1);
          }
      }
      
      // The three checks are independent, but each needs a different request code, so at most one
      // branch runs per result; 101 also needs isBusy to be false.
      if (101 == requestCode && RESULT_OK == resultCode && !isBusy())
       	launchProjector(this, data, resultCode);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contents_select);
        
        contentsManager = new SettingsStore(this);

        ProjectorManager.getInstance().setListener(this);
        
        getActionBar().setDisplayHomeAsUpEnabled(false);

        menuList = (ListView)findViewById(R.id.menulist);
        ContentsAdapter adapter = new ContentsAdapter(this, this, R.layout.row_contents);
        adapter.add(new ContentsItem(this, getString(R.string.menu_storage), R.drawable.home_btn01_storage, Files2Activity.class));
        adapter.add(new ContentsItem(this, getString(R.string.menu_album), R.drawable.home_btn06_photo, AlbumSelectActivity.class));
        adapter.add(new ContentsItem(this, getString(R.string.menu_camera), R.drawable.home_btn02_voice_off, CameraActivity.class));
        adapter.add(new ContentsItem(this, getString(R.string.menu_web), R.drawable.home_btn04_web, WeblistActivity.class));
        adapter.add(new ContentsItem(this, getString(R.string.menu_wireless), R.drawable.home_btn05_wireless, null));
        menuList.setAdapter(adapter);
        menuList.setOnItemClickListener(new ContentsItemClickListener(this));

		// ControlBarFragmentの検索
		ControlBarFragment mFragment = (ControlBarFragment) getSupportFragmentManager().findFragmentByTag("TAG_MULTI_UI_FRAGMENT");
		// On first creation the fragment is added over the activity's root content view; after
		// recreation the restored instance is kept, so no second copy is added.
		if (mFragment == null)
		    getSupportFragmentManager().beginTransaction().add(android.R.id.content, multiUiFragment, "TAG_MULTI_UI_FRAGMENT")
			    .commit();
		else
			multiUiFragment = mFragment;
		multiUiFragment.setLampButtonVisibility(true);

        // バナーFragmentの検索
		OverlayFragment bFragment = (OverlayFragment) getSupportFragmentManager().findFragmentByTag("TAG_BANNER_FRAGMENT");
		if (bFragment == null)
		    getSupportFragmentManager().beginTransaction().add(android.R.id.content, bannerFragment, "TAG_BANNER_FRAGMENT")
			    .commit();
		else
			bannerFragment = bFragment;
		
        // Overlay visibility is static on OverlayFragment and is set again from SettingsStore on
        // every creation.
        OverlayFragment.setOverlayVisible(contentsManager.getBannerVisible(true));
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.activity_contents_select, menu);
        return true;
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back skips the base class handling and is reported as not consumed, so the default Back
        // behaviour that begins in onKeyDown does not run on this screen.
        return KeyEvent.KEYCODE_BACK == keyCode ? false: super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) 
    {
      super.onRestoreInstanceState(savedInstanceState);
      // getString returns null for a missing key, which sends onActivityResult to its warning
      // branch.
      pendingTitle = savedInstanceState.getString("pendingTitle");
      pendingFilePath = savedInstanceState.getString("pendingFilePath");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Registered again on each resume, so it is the listener set last after coming back from a
        // screen that set itself.
        ProjectorManager.getInstance().setListener(this);
        invalidateOptionsMenu();
        super.loadBackground();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) 
    {
      super.onSaveInstanceState(outState);
      // The camera's shot is still to come back when the process may be ended.
      outState.putString("pendingTitle", pendingTitle);
      outState.putString("pendingFilePath", pendingFilePath);
    }
}
