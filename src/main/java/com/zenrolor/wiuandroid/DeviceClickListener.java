/*
 * Records the tapped device on ProjectorActivity, shows a connecting progress dialog there, and
 * asks ProjectorManager to connect by list position.
 */
package com.zenrolor.wiuandroid;

import android.app.ProgressDialog;
import android.view.View;

/**
 * Connects to the tapped projector, showing progress until the connection succeeds or fails.
 */
class DeviceClickListener implements View.OnClickListener {
	final DeviceListAdapter adapter;
	private final int position;

	DeviceClickListener(DeviceListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		ProjectorActivity activity = adapter.activity;
		activity.selectedDevice = activity.devices[position];
		// The dialog is kept in activity.progressDialog and this listener never dismisses it. The
		// same position indexes both activity.devices and ProjectorManager's selection.
		activity.progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.projector_connecting));
		ProjectorManager.getInstance().selectDevice(position);
	}
}
