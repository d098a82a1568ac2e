/*
 * On a long press of a bookmark row, starts a drag whose shadow is the row view and whose local
 * state is the row's item. Returning false leaves the long press unconsumed.
 */
package com.zenrolor.wiuandroid;

import android.view.View;
import android.widget.AdapterView;

class WeblistItemLongClickListener implements AdapterView.OnItemLongClickListener
{
	final WeblistActivity activity;

	WeblistItemLongClickListener(WeblistActivity weblistActivity)
	{
		activity = weblistActivity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		WeblistItem item = (WeblistItem) (activity.listView.getItemAtPosition(position));
        if (item.getType() == 2)
			view.startDrag(null, new View.DragShadowBuilder(view), activity.listView.getItemAtPosition(position), 0);
		return false;
	}
}
