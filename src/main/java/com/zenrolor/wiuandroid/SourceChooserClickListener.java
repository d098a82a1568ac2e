/*
 * Opens the source choice dialog for the source row. Any earlier dialog under the same tag is
 * removed, and a new ChoiceDialogFragment is stored as the fragment's pendingItem. Its item clicks
 * go to SourceSelectedListener and its OK button goes to SourceDialogDismissListener.
 */
package com.zenrolor.wiuandroid;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.view.View;

class SourceChooserClickListener implements View.OnClickListener {
	public SourceChooserClickListener(SettingsListAdapter adapter,
			String[] items, int checkedItem) {
		this.adapter = adapter;
		this.sources = items;
		selectedIndex = checkedItem;
	}

	final SettingsListAdapter adapter;
	private final String[] sources;
	private final int selectedIndex;

	@Override
	public void onClick(View v) {
		FragmentTransaction transaction = adapter.owner.getFragmentManager()
				.beginTransaction();
		Fragment prev = adapter.owner.getFragmentManager()
				.findFragmentByTag(adapter.owner.getString(R.string.settings_sources));
		if (prev != null) {
			transaction.remove(prev);
		}
		// commit is asynchronous, so the removal may still be pending when the new dialog is shown
		// under the same tag.
		transaction.commit();
		adapter.owner.pendingItem = ChoiceDialogFragment
				.newInstance(R.string.settings_sources, sources,
						selectedIndex);
		if (adapter.owner.buttonListener != null) {
			adapter.saveScrollPosition();
		}
		adapter.owner.pendingItem.setItemListener(new SourceSelectedListener(this));
		adapter.owner.pendingItem.setPositiveListener(new SourceDialogDismissListener(this));
		adapter.owner.pendingItem.show(adapter.owner.getFragmentManager(),
				adapter.owner.getString(R.string.settings_sources));
	}
}
