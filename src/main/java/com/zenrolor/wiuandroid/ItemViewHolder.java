/*
 * Holds one list item's title view and its owning WeblistActivity.
 */
package com.zenrolor.wiuandroid;

import android.widget.TextView;

public class ItemViewHolder
{
	final WeblistActivity activity;
	
	TextView title;
	
	public ItemViewHolder(WeblistActivity activity)
	{
		this.activity = activity;
	}
}
