/*
 * Adapts ProjectorActivity's devices array to a list: the count is the array length and item ids
 * are the positions. Each row shows a device's name, IPv4 address and search state, or blanks for
 * a null slot. Only non-null slots get a DeviceClickListener carrying their position.
 */
package com.zenrolor.wiuandroid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrolor.ieulite.IEU_Device;

/**
 * The projectors the search found, with name, address and status. Slots not yet filled show as
 * empty rows. A tap on a projector connects to it.
 */
class DeviceListAdapter extends BaseAdapter {
	final ProjectorActivity activity;
	private final LayoutInflater inflater;

	DeviceListAdapter(ProjectorActivity activity, Context context) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return activity.devices.length;
	}

	@Override
	public Object getItem(int position) {
		return activity.devices[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its old text and listener, so every field below is reset, to blank
		// for a null slot.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.row_device, parent, false);
		IEU_Device device = activity.devices[position];
		((TextView) convertView.findViewById(R.id.device_name)).setText(device == null ? "" : device.name());
		((TextView) convertView.findViewById(R.id.device_address)).setText(device == null ? "" : device.ipV4AddrStr());
		((TextView) convertView.findViewById(R.id.device_status)).setText(device == null ? "" : device.searchStateStr());
		// Null clears a recycled row's listener, so an empty slot cannot be tapped.
		convertView.setOnClickListener(device == null ? null : new DeviceClickListener(this, position));
		return convertView;
	}
}
