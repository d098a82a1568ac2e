/*
 * Sorts list items by their order field in ascending order; Integer.compare avoids subtraction
 * overflow, and arguments that are not WeblistItem fail the cast.
 */
package com.zenrolor.wiuandroid;

import java.util.Comparator;

class ItemPositionComparator implements Comparator
{
	final WeblistActivity activity;

	ItemPositionComparator (WeblistActivity list)
	{
		activity = list;
	}

    public int compareOrder(WeblistItem l, WeblistItem r)
    {
        return Integer.compare(l.order, r.order);

    }

	@Override
	public int compare(Object left, Object right)
	{
		return compareOrder((WeblistItem) left, (WeblistItem) right);
	}
}
