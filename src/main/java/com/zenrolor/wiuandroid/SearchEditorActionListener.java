/*
 * Opens the typed address in the web view activity when the keyboard's search action is pressed.
 */
package com.zenrolor.wiuandroid;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }
    
    private final SearchActivity activity;

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.searchUrl = activity.urlEdit.getText().toString();

            // The text counts as not entered when it equals the bare URL prefix or the placeholder
            // text, and in that case nothing is opened.
            boolean found =
                    activity.searchUrl.equals(activity.urlPrefix)
                || activity.searchUrl.equals(activity.emptyText)
                ;
            if ((!found) || (!found)) {
                // The whole field is selected, so the next text typed replaces it.
                activity.urlEdit.selectAll();
                activity.searchText = activity.urlEdit.getText().toString();
                Intent intent = new Intent(activity, Web2Activity.class);
                intent.putExtra("url", activity.searchText);
                activity.startActivity(intent);
            }
        }
        // Returning false lets the editor's default action handling run as well.
        return false;
    }
}
