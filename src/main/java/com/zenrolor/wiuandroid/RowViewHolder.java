/*
 * Holds one row's title, subtitle, icon and image button views, together with the owning
 * WeblistActivity.
 */
package com.zenrolor.wiuandroid;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class RowViewHolder
{
	final WeblistActivity activity;
	
	TextView title;
	TextView subtitle;
	ImageView icon;
	ImageButton button;
	
	public RowViewHolder(WeblistActivity activity)
	{
		this.activity = activity;
	}
}
