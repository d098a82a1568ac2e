/*
 * Opens the modify/delete action dialog for one list row when its overflow button is tapped. It
 * passes the row position it was built with to the item listener and attaches a cancel listener.
 */
package com.zenrolor.wiuandroid;

import android.view.View;

class ItemMenuClickListener implements View.OnClickListener
{
	final WeblistAdapter adapter;
	private final int position;

	ItemMenuClickListener(WeblistAdapter weblistAdapter, int position)
	{
		adapter = weblistAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View view)
	{
		String modify = adapter.activity.getString(R.string.content_popup_menu_modify);
		String delete = adapter.activity.getString(R.string.row_bookmark_context_delete);
		// The labels are stored on the activity in the order modify, then delete, the same order
		// the dialog receives them.
		adapter.activity.names = new String[]{modify, delete};
		ListDialogFragment popupList = ListDialogFragment.newInstance(R.string.content_popup_menu, adapter.activity.names);
		popupList.setItemListener(new ItemMenuItemListener(this, position));
		popupList.setNegativeListener(new ItemMenuCancelListener(this));
		popupList.show(adapter.activity.getFragmentManager(), "dialog_fragment");
	}
}
