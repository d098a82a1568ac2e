/*
 * Handles the forget button by asking for confirmation first. It saves the scroll position when a
 * button listener exists, then shows a dialog with ForgetConfirmListener and ForgetCancelListener
 * attached as its positive and negative listeners.
 */
package com.zenrolor.wiuandroid;

import android.view.View;

class ForgetClickListener implements View.OnClickListener {
	public ForgetClickListener(SettingsListAdapter adapter) {
		this.adapter = adapter;
	}

	final SettingsListAdapter adapter;

	@Override
	public void onClick(View v) {
		if (adapter.owner.buttonListener != null) {
			adapter.saveScrollPosition();
		}
		AlertDialogFragment dialog = AlertDialogFragment.newInstance(
				R.string.settings_title_forget,
				R.string.settings_messsage_forget);
		dialog.setPositiveListener(new ForgetConfirmListener(this));
		dialog.setNegativeListener(new ForgetCancelListener(this));
		dialog.show(adapter.owner.getFragmentManager(), adapter.owner.getString(R.string.settings_title_forget));
	}
}
