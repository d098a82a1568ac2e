/*
 * Launch screen that prepares the SDK and then hands over to the next screen. It sets SDK
 * defaults, starts the SDK, initializes the shared ProjectorManager once and creates the app
 * directory. Next it builds launchIntent from the way it was started. The main action leads to
 * ContentsSelectActivity. A share or view leads to PDFActivity for type application/pdf, or to
 * ContentsViewerActivity for any other type, carrying the URI. A LaunchRunnable is then posted
 * with a 1000 ms delay.
 */
package com.zenrolor.wiuandroid;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;

import com.zenrolor.ieulite.IEULiteSDK;
import com.zenrolor.wiuandroid.pdfviewer.PDFActivity;

import java.io.File;

public class MainActivity extends Activity {
	Intent launchIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// for ITS
		IEULiteSDK.setDefalutValue(IEULiteSDK.IEULiteSDK_KEY_ENABLE_INTERRUPT, true);
		IEULiteSDK.setDefalutValue(IEULiteSDK.IEULiteSDK_KEY_ENABLE_MULTICONNECTION, true);
		IEULiteSDK.setDefalutValue(IEULiteSDK.IEULiteSDK_KEY_INITIAL_MUTE, false);
		
		// for EasyCON
		IEULiteSDK.setDefalutValue(IEULiteSDK.IEULiteSDK_KEY_USE_EASYCON, false);
		IEULiteSDK.sharedSDK().startup(this);
		
		// The flag keeps the shared manager from being initialized again when this screen is
		// created anew.
		if (!ProjectorManager.getInstance().isInitialized()) {
			ProjectorManager.getInstance().initialize();
			ProjectorManager.getInstance().setInitialized(true);
		}
		
	    File desktopDir = new File(AppPaths.appDirectory); 
	    if (!desktopDir.exists()) {
	    	desktopDir.mkdir();
	    }	  
	    
		Handler handler = new Handler();
		Intent intent = getIntent();
		this.launchIntent = new Intent();
		String action = intent.getAction();
		String type = intent.getType();
		Uri uri = null;
		// The class is set first so that every path has a target; each branch below may replace
		// it.
		launchIntent.setClass(getApplication(), ContentsSelectActivity.class);
		if (Intent.ACTION_MAIN.equals(action) ) {
			launchIntent.setAction(action);
			launchIntent.setClass(getApplication(), ContentsSelectActivity.class);
		} else {
			if (Intent.ACTION_SEND.equals(action)) {
				// A share carries its content in the EXTRA_STREAM extra, while a view carries it
				// as the intent data; any other action leaves uri null.
				uri = intent.getParcelableExtra(Intent.EXTRA_STREAM); 
			} else if (Intent.ACTION_VIEW.equals(action)) {
				uri = intent.getData();
			}
			launchIntent.putExtra("intent_extra_contents_from", 1);
			launchIntent.setDataAndType(uri, type);
			launchIntent.setAction(action);
			// A share without a stream, or another action, has no file: the viewer then warns.
			if (uri != null)
				launchIntent.putExtra("intent_extra_title", uri.getPath());
	
			// The type must equal "application/pdf" exactly; a null type or any other type goes to
			// ContentsViewerActivity.
			if (type!=null && (type.equals("application/pdf"))) {
				launchIntent.setClass(getApplication(), PDFActivity.class);
			} else {
				launchIntent.setClass(getApplication(), ContentsViewerActivity.class);
			}			
		}
		handler.postDelayed(new LaunchRunnable(this), 1000);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main_launcher, menu);
		return true;
	}

}
