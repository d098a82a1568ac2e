package com.zenrolor.wiuandroid;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.Menu;
import android.widget.EditText;

public class SearchActivity extends WiuBaseActivity {

	EditText urlEdit;
	String urlPrefix = "http://";
	String emptyText = "";
	String searchText;
	String searchUrl;
	
	@Override
	public void onConnectionChanged() {
		super.updateConnectionState();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		
		urlEdit = (EditText)findViewById(R.id.search_url);
		urlEdit.setText(urlPrefix);
		// The cursor goes after the seven-character prefix, so typing continues the address.
		urlEdit.setSelection(urlPrefix.length());
		urlEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        final ActionBar actionBar = getActionBar();
		actionBar.setLogo(R.drawable.logo_search);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_search, menu);
		return true;
	}
}
