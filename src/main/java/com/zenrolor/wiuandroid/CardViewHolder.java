/*
 * Holds one card's title, subtitle and icon views, along with the owning WeblistActivity.
 */
package com.zenrolor.wiuandroid;

import android.widget.ImageView;
import android.widget.TextView;

public class CardViewHolder
{
	final WeblistActivity activity;
	
	TextView title;
	TextView subtitle;
	ImageView icon;
	
	public CardViewHolder(WeblistActivity activity)
	{
		this.activity = activity;
	}
}
