/*
 * Shows the files of three folders (the app directory, the SD card folder and the download folder)
 * as pages of a view pager, with one action bar tab for each page. onCreate builds one grid
 * adapter and one background scan task for each folder, and each scan reports to its own callback.
 * All three scans start on the thread pool, so they run in parallel. The adapters, scan tasks and
 * observer list are static fields shared across the class. onResume starts every observer in the
 * list, while onDestroy stops them and cancels any scan that has not finished.
 */
package com.zenrolor.wiuandroid;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.FileObserver;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import java.io.File;
import java.util.ArrayList;

public class Files2Activity extends WiuFragmentActivity implements ActionBar.TabListener {
	/**
	 * Set to this activity in onCreate, so it refers to the most recently created instance.
	 */
	static Context context = null;
	static ArrayList<FileObserver> observers;
	static FilesGridAdapter localAdapter;
	static FilesGridAdapter sdCardAdapter;
	static FilesGridAdapter downloadAdapter;
	
	private static FileScanTask localScanTask;
	private static FileScanTask sdCardScanTask;
	private static FileScanTask downloadScanTask;

    FilesPagerAdapter pagerAdapter;
    ViewPager viewPager;

	@Override
	public void onConnectionChanged() {
		super.updateConnectionState();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_files2);
		
        ProjectorManager.getInstance().setListener(this);
		
		// Each onCreate starts from an empty list; onResume and onDestroy act only on observers
		// added to it after this point.
		observers = new ArrayList<FileObserver>(0);

		final ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.setDisplayHomeAsUpEnabled(true);

		context = this ;
		
		localAdapter = new FilesGridAdapter(this, this, R.layout.item_file);
		sdCardAdapter = new FilesGridAdapter(this, this, R.layout.item_file);
		downloadAdapter = new FilesGridAdapter(this, this, R.layout.item_file);
		
	    // The app directory is made before its scan is started below; mkdir creates only the last
	    // element of the path.
	    File desktopDir = new File(AppPaths.appDirectory);
	    if (!desktopDir.exists()) {
	    	desktopDir.mkdir();
	    }
		
	    LocalScanCallback localsTaskCallback = new LocalScanCallback(this);
	    SdCardScanCallback sdcardsTaskCallback = new SdCardScanCallback(this);
	    DownloadScanCallback downloadsTaskCallback = new DownloadScanCallback(this);
	    
		localScanTask = new FileScanTask(localsTaskCallback, AppPaths.appDirectory);
		sdCardScanTask = new FileScanTask(sdcardsTaskCallback, AppPaths.sdCardFolder);
		downloadScanTask = new FileScanTask(downloadsTaskCallback, AppPaths.downloadFolder);
		
		// THREAD_POOL_EXECUTOR lets the three scans run at the same time instead of queueing one
		// behind another on the default serial executor.
		localScanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		sdCardScanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		downloadScanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        
		pagerAdapter = new FilesPagerAdapter(this, getSupportFragmentManager());

        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new FilesPageChangeListener(this, actionBar));
        
        // One tab is added per pager page, titled from the adapter, so tab positions equal page
        // indices; onTabSelected relies on this.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
        	actionBar.addTab(
        			actionBar.newTab().setText(pagerAdapter.getPageTitle(i))
        			.setTabListener(this));
        }        
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.activity_files2, menu);
		return true;	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (int i = 0; i < observers.size(); i++ ){
			observers.get(i).stopWatching();
		}
		// Only tasks still pending or running are cancelled, with interruption; a finished task is
		// left as it is.
		if (localScanTask != null && AsyncTask.Status.FINISHED != localScanTask.getStatus()) {
			localScanTask.cancel(true);
		}
		if (sdCardScanTask != null && AsyncTask.Status.FINISHED != sdCardScanTask.getStatus()) {
			sdCardScanTask.cancel(true);
		}
		if (downloadScanTask != null && AsyncTask.Status.FINISHED != downloadScanTask.getStatus()) {
			downloadScanTask.cancel(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		switch (itemId) {
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		super.updateConnectionState();
		for (int i = 0; i < observers.size(); i++ ){
			observers.get(i).startWatching();
		}
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // The tab position is used directly as the pager page index, e.g. tab 2 shows page 2.
        viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}
}
