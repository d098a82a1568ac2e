/*
 * Search screen with Google, Wikipedia and Twitter engine buttons. A click calls that engine's
 * select method. The method styles the chosen button with half-transparent white text on
 * half-transparent black, resets the other two to black on light gray, sets the query hint, and
 * returns the engine id that onClick stores in selectedEngine. Google is selected when the screen
 * is created, and editor actions on the query field go to ContentsSearchEditorActionListener.
 */
package com.zenrolor.wiuandroid;

import android.app.ActionBar;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class SearchContentsActivity extends WiuBaseActivity implements View.OnClickListener {
	EditText queryEdit;
	private Button googleButton;
	private Button wikipediaButton;
	private Button twitterButton;
	private SettingsStore prefs;
	private String googleHint;
	private String wikipediaHint;
	private String twitterHint;
	/**
	 * Engine ids run from 1 to 3, leaving 0 in selectedEngine to mean that nothing is chosen yet.
	 */
	final private int googleId = 1;
	final private int wikipediaId = 2;
	final private int twitterId = 3;
	final private int firstEngineId = 1;
	final private int lastEngineId = 3;
	
	int selectedEngine;
	String googleUrl = "http://www.google.com/#q=";
	String wikipediaUrl = "https://ja.wikipedia.org/wiki/";
	String twitterUrl = "https://twitter.com/search/";
	String queryText;
	String engineName;
		
	@Override
	public void onConnectionChanged() {
		super.updateConnectionState();
	}
	
	/**
	 * Returns its argument unchanged, so onClick stores exactly the id it passed in.
	 */
	public int selectGoogle(int i) {
		// An alpha of 128 out of 255 makes the colour about half opaque.
		googleButton.setTextColor(Color.argb(128, 0xff, 0xff, 0xff)); 
		googleButton.setBackgroundColor(Color.argb(128, 0, 0, 0)); 
		wikipediaButton.setTextColor(Color.BLACK);
		wikipediaButton.setBackgroundColor(Color.LTGRAY);
		twitterButton.setTextColor(Color.BLACK);
		twitterButton.setBackgroundColor(Color.LTGRAY);
		queryEdit.setHint(googleHint);
		return i;
	}
	public int selectWikipedia(int i) {
		wikipediaButton.setTextColor(Color.argb(128, 0xff, 0xff, 0xff)); 
		wikipediaButton.setBackgroundColor(Color.argb(128, 0, 0, 0)); 
		googleButton.setTextColor(Color.BLACK);
		googleButton.setBackgroundColor(Color.LTGRAY);
		twitterButton.setTextColor(Color.BLACK);
		twitterButton.setBackgroundColor(Color.LTGRAY);
		queryEdit.setHint(wikipediaHint);
		return i;
	}
	public int selectTwitter(int i) {
		twitterButton.setTextColor(Color.argb(128, 0xff, 0xff, 0xff)); 
		twitterButton.setBackgroundColor(Color.argb(128, 0, 0, 0)); 
		googleButton.setTextColor(Color.BLACK);
		googleButton.setBackgroundColor(Color.LTGRAY);
		wikipediaButton.setTextColor(Color.BLACK);
		wikipediaButton.setBackgroundColor(Color.LTGRAY);
		queryEdit.setHint(twitterHint);
		return i;
	}

	@Override
	public void onClick(View v) {
		// Clicks from any view other than the three buttons leave the selection as it is.
		switch (v.getId()) {
		case R.id.search_wikipedia:
			selectedEngine = selectWikipedia(wikipediaId);
			break;
		case R.id.search_google:
			selectedEngine = selectGoogle(googleId);
			break;
		case R.id.search_twitter:
			selectedEngine = selectTwitter(twitterId);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_contents);
		prefs = new SettingsStore(this);
		
		String google = getString(R.string.engine_google);
		String wikipedia = getString(R.string.engine_wikipedia);
		String twitter = getString(R.string.engine_twitter);
		googleHint = getString(R.string.engine_google_hint);	
		wikipediaHint = getString(R.string.engine_wikipedia_hint);	
		twitterHint = getString(R.string.engine_twitter_hint);
			
		googleButton = (Button) findViewById(R.id.search_google);
		googleButton.setText(google);
		wikipediaButton = (Button) findViewById(R.id.search_wikipedia);
		wikipediaButton.setText(wikipedia);
		twitterButton = (Button) findViewById(R.id.search_twitter);
		twitterButton.setText(twitter);
		// The pressed state is only visual; the selection styling comes from selectGoogle below.
		googleButton.setPressed(true);

		queryEdit  = (EditText)findViewById(R.id.search_query);

		googleButton.setOnClickListener(this);
		wikipediaButton.setOnClickListener(this);
		twitterButton.setOnClickListener(this);		
		// A fresh activity has selectedEngine 0, so Google becomes the default and its hint is
		// shown.
		if (selectedEngine == 0) {
			selectedEngine = selectGoogle(googleId);
		}
		queryEdit.setOnEditorActionListener(new ContentsSearchEditorActionListener(this));
		// Show the Up button in the action bar.
		final ActionBar actionBar = getActionBar();
		actionBar.setLogo(R.drawable.logo_search_contents);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_search_contents, menu);
		return true;
	}
}
