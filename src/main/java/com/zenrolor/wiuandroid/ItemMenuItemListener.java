/*
 * Passes the index picked in the row action dialog, together with the row position captured when
 * the dialog opened, to the activity's onItemAction.
 */
package com.zenrolor.wiuandroid;

import android.content.DialogInterface;

class ItemMenuItemListener implements DialogInterface.OnClickListener
{
	final ItemMenuClickListener parent;
	private final int position;

	ItemMenuItemListener(ItemMenuClickListener menu, int position)
	{
		parent = menu;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int idx)
	{
		parent.adapter.activity.onItemAction(idx, position);
	}
}
