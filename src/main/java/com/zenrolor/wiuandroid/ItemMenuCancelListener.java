/*
 * Negative-button handler for the row action dialog; its body is empty, so cancelling changes
 * nothing in the list.
 */
package com.zenrolor.wiuandroid;

import android.content.DialogInterface;

class ItemMenuCancelListener implements DialogInterface.OnClickListener
{
	final ItemMenuClickListener parent;

	ItemMenuCancelListener(ItemMenuClickListener menu)
	{
		parent = menu;
	}

	@Override
	public void onClick(final DialogInterface dialogInterface, final int i)
	{
	}
}
