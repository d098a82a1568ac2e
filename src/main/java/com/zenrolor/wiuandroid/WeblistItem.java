/*
 * Data for one list row: a type code that picks its layout in WeblistAdapter, text fields, an icon
 * and an order used for sorting. Text fields start as empty strings, so a constructor that skips
 * one leaves "" rather than null.
 */
package com.zenrolor.wiuandroid;

import android.graphics.Bitmap;

class WeblistItem
{
	final WeblistActivity activity;
	private int type;
	private String title = "";
	private String subtitle = "";
	private String url = "";
	private Bitmap icon;
	/**
	 * Package-visible so ItemPositionComparator reads it directly; it stays 0 unless the
	 * seven-argument constructor or setOrder sets it.
	 */
	int order;
	private int count;

	/**
	 * Separator constructor: only the title is set, so subtitle and url stay empty and icon stays
	 * null.
	 */
	public WeblistItem(WeblistActivity weblistActivity, int type, String title)
	{
		activity = weblistActivity;
		this.type = type;
		this.title = title;
	}

	public WeblistItem(WeblistActivity weblistActivity, int type, String subtitle, String url, Bitmap icon)
	{
		activity = weblistActivity;
		this.type = type;
		this.subtitle = subtitle;
		this.url = url;
		this.icon = icon;
	}

	public WeblistItem(WeblistActivity weblistActivity, int type, String subtitle, String url, Bitmap icon, int count, int order)
	{
		activity = weblistActivity;
		this.type = type;
		this.subtitle = subtitle;
		this.url = url;
		this.icon = icon;
		this.count = count;
		this.order = order;
	}

	public int getOrder()
	{
		return order;
	}

	public void setOrder(int order)
	{
		this.order = order;
	}

	public int getCount()
	{
		return count;
	}

	public int getType()
	{
		return type;
	}

	public String getTitle()
	{
		return title;
	}

	public String getSubtitle()
	{
		return subtitle;
	}

	public String getUrl() {
		return url;
	}

	public Bitmap getIcon()
	{
		return icon;
	}
}
