/*
 * Shows the app version and the SDK version, and loads a trademark HTML page from the app's assets
 * in the device language. onCreate appends both versions to the version text view. It then picks
 * the page by comparing the language code of the default locale against a fixed list. The reload
 * menu item repeats the same choice and loads the page again, and the home button closes the
 * screen.
 */
package com.zenrolor.wiuandroid;

import android.app.ActionBar;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenrolor.ieulite.IEULiteSDK;

import java.util.Locale;

public class InformationActivity extends WiuBaseActivity {
	private WebView webView;
	/**
	 * Appended to every page name to form the asset file name.
	 */
	private static String htmlSuffix = ".html";
	
	@Override
	public void onConnectionChanged() {
		super.updateConnectionState();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information);
 		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		// Stays empty if the package lookup fails, so the text then gains only a space and the SDK
		// line.
		String version = "";
        try {
        	// The package name is written out in full here rather than taken from
        	// getPackageName().
        	version = getPackageManager().getPackageInfo("com.zenrolor.wiuandroid", PackageManager.GET_META_DATA).versionName;
        } catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        
        String ieuliteVersion = "\nSDK Version " + IEULiteSDK.version();
 		TextView tv = (TextView)findViewById(R.id.information_version);
        // Both versions are appended to the text the layout already holds.
        String t = tv.getText() + " " + version + ieuliteVersion;
        tv.setText(t);
        
        webView = (WebView)findViewById(R.id.information_page);
        Locale loc = Locale.getDefault();
        String htmlName = "trademark_eng";
        // Only the language code is compared, so the region is ignored: a French locale for Canada
        // ("fr") gets trademark_fr, and Locale.ITALY and Locale.GERMANY stand for "it" and "de".
        // Unlisted languages fall through to trademark_eng.
        if (loc.getLanguage().equals(Locale.JAPANESE.getLanguage())) {
        	htmlName = "trademark_jpn";
        } else if (loc.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
        	htmlName = "trademark_eng";
        } else if (loc.getLanguage().equals(Locale.CHINESE.getLanguage())) {
        	htmlName = "trademark_chn";
        } else if (loc.getLanguage().equals(Locale.FRENCH.getLanguage())) {
        	htmlName = "trademark_fr";
        } else if (loc.getLanguage().equals(Locale.ITALY.getLanguage())) {
        	htmlName = "trademark_it";
        } else if (loc.getLanguage().equals(Locale.GERMANY.getLanguage())) {
        	htmlName = "trademark_de";
        } else if (loc.getLanguage().equals(Locale.KOREAN.getLanguage())) {
        	htmlName = "trademark_ko";
        } else if (loc.getLanguage().equals("pt")) {
        	htmlName = "trademark_pt";
        } else if (loc.getLanguage().equals("ru")) {
        	htmlName = "trademark_ru";
        } else if (loc.getLanguage().equals("sv")) {
        	htmlName = "trademark_sv";
        } else if (loc.getLanguage().equals("es")) {
        	htmlName = "trademark_es";
        } else  {
        	htmlName = "trademark_eng";
        }
	    String asseturl = "file:///android_asset/" + "libjpeg" + "/" + htmlName + htmlSuffix;
        webView.loadUrl(asseturl);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_information, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
        switch (item.getItemId()) {
        case android.R.id.home:
        	finish();
        	return true;
 		case R.id.action_reload:
 	 		// The same language list as in onCreate is evaluated again from Locale.getDefault() at
 	 		// the time of the reload; any change to the list has to be made in both places.
 	 		Locale loc = Locale.getDefault();
 	        String htmlName = "trademark_eng";
 	        if (loc.getLanguage().equals(Locale.JAPANESE.getLanguage())) {
 	        	htmlName = "trademark_jpn";
 	        } else if (loc.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
 	        	htmlName = "trademark_eng";
 	        } else if (loc.getLanguage().equals(Locale.CHINESE.getLanguage())) {
 	        	htmlName = "trademark_chn";
 	        } else if (loc.getLanguage().equals(Locale.FRENCH.getLanguage())) {
 	        	htmlName = "trademark_fr";
 	        } else if (loc.getLanguage().equals(Locale.ITALY.getLanguage())) {
 	        	htmlName = "trademark_it";
 	        } else if (loc.getLanguage().equals(Locale.GERMANY.getLanguage())) {
 	        	htmlName = "trademark_de";
 	        } else if (loc.getLanguage().equals(Locale.KOREAN.getLanguage())) {
 	        	htmlName = "trademark_ko";
 	        } else if (loc.getLanguage().equals("pt")) {
 	        	htmlName = "trademark_pt";
 	        } else if (loc.getLanguage().equals("ru")) {
 	        	htmlName = "trademark_ru";
 	        } else if (loc.getLanguage().equals("sv")) {
 	        	htmlName = "trademark_sv";
 	        } else if (loc.getLanguage().equals("es")) {
 	        	htmlName = "trademark_es";
 	        } else  {
 	        	htmlName = "trademark_eng";
 	        }
 		    String asseturl = "file:///android_asset/" + "libjpeg" + "/" + htmlName + htmlSuffix;
            webView.loadUrl(asseturl);
         	return true;
		}
        return super.onOptionsItemSelected(item);
	}
}
