package com.zenrolor.wiuandroid;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ContentsSearchEditorActionListener implements TextView.OnEditorActionListener {
    ContentsSearchEditorActionListener(SearchContentsActivity activity) {
        this.activity = activity;
    }
    
    private final SearchContentsActivity activity;

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        	// Only engines 1 to 3 are handled; any other selection makes the search key do
        	// nothing. The typed text is appended, URL-encoded, to the engine's base URL; for
        	// example, a base ending in "q=" plus "a&b" gives a URL ending in "q=a%26b".
        	if ((activity.selectedEngine <= 3) && (activity.selectedEngine >=1)) {
        		switch (activity.selectedEngine) {
        		case 1:
        			activity.engineName = activity.queryEdit.getText().toString();
        			activity.queryText = activity.googleUrl + Uri.encode(activity.engineName);
        			break;
        		case 2:
        			activity.engineName = activity.queryEdit.getText().toString();
        			activity.queryText = activity.wikipediaUrl + Uri.encode(activity.engineName);
        			break;
        		case 3:
        			activity.engineName = activity.queryEdit.getText().toString();
        			activity.queryText = activity.twitterUrl + Uri.encode(activity.engineName);
        			break;
        		default:
        			break;
        		}

        		activity.queryEdit.selectAll();
        		Intent intent = new Intent(activity, Web2Activity.class);
        		intent.putExtra("url", activity.queryText);
        		activity.startActivity(intent);
        	}
        }
        // Returning false lets the default editor action run as well.
        return false;
    }
}
