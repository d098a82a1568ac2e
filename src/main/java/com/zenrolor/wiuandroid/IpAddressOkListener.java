package com.zenrolor.wiuandroid;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Searches for the projector at the typed address; an address that cannot be a projector's is
 * refused.
 */
class IpAddressOkListener implements DialogInterface.OnClickListener {
	final ProjectorActivity activity;
	final EditText addressEdit;

	IpAddressOkListener(ProjectorActivity activity, EditText addressEdit) {
		this.activity = activity;
		this.addressEdit = addressEdit;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String address = addressEdit.getText().toString();
		if (ProjectorManager.getInstance().isValidIpAddress(address)) {
			activity.selectedAddress = address;
			ProjectorManager.getInstance().searchByIp(address);
		} else {
			Toast.makeText(activity, R.string.projector_invalid_address, Toast.LENGTH_SHORT).show();
		}
	}
}
