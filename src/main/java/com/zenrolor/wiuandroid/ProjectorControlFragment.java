package com.zenrolor.wiuandroid;

import android.app.Activity;
import android.app.ListFragment;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The projector control list, built from its arguments: the projector's name and address with
 * connect and forget, the source, the volume, the power buttons and disconnect.
 */
public class ProjectorControlFragment extends ListFragment {
	/** The row types of SettingsListAdapter, in the order they are listed. */
	private static final int[] ROWS = {0, 6, 1, 2, 5, 4, 3, 7};

	ControlFragmentListener buttonListener;
	SourceSelector sourceListener;
	VolumeController volumeListener;
	ChoiceDialogFragment pendingItem;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		buttonListener = (ControlFragmentListener) activity;
		sourceListener = buttonListener;
		volumeListener = buttonListener;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		List<SettingItem> items = new ArrayList<SettingItem>();
		for (int type : ROWS)
			items.add(new SettingItem(this, type));
		setListAdapter(new SettingsListAdapter(this, getActivity(), items));
		getListView().setSelectionFromTop(getArguments().getInt("scrollPosition"), getArguments().getInt("y"));
	}
}
