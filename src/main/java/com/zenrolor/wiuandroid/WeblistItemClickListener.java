/*
 * Routes taps on list rows by item type: feature cards open one of two search screens, and
 * bookmark rows open the web activity at their URL. Other types do nothing.
 */
package com.zenrolor.wiuandroid;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class WeblistItemClickListener implements AdapterView.OnItemClickListener
{
	final WeblistActivity activity;

	WeblistItemClickListener(WeblistActivity weblistActivity)
	{
		activity = weblistActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		ListView list = (ListView) parent;
        WeblistItem item = (WeblistItem) list.getItemAtPosition(position);
        Intent intent;
		if (item.getType() == 1) {
			// The card's target depends on its list position: 1 opens SearchActivity, 2 opens
			// SearchContentsActivity, and a card anywhere else opens nothing.
			if (position == 1) {
				intent = new Intent(activity, SearchActivity.class);
				activity.startActivity(intent);
			}
			if (position == 2) {
				intent = new Intent(activity, SearchContentsActivity.class);
				activity.startActivity(intent);
			}
        }
		if (item.getType() == 2) {
			String log = item.getUrl();
			intent = new Intent(activity, Web2Activity.class);
			// The bookmark's URL travels to the web activity in the "url" extra.
			intent.putExtra("url", log);
			activity.startActivity(intent);
        }
    }
}
