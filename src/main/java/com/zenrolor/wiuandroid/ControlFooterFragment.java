/*
 * Sets this fragment as the click listener of the four footer buttons and forwards each tap to the
 * hosting activity. The activity must implement FooterFragmentListener, since onClick casts
 * getActivity() to it.
 */
package com.zenrolor.wiuandroid;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The projector control screen's footer: sound mute, freeze and picture mute toggles, and
 * refresh.
 */
public class ControlFooterFragment extends Fragment implements View.OnClickListener {
	private static final int[] BUTTONS = {R.id.footer_mute, R.id.footer_freeze, R.id.footer_picture, R.id.footer_refresh};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_control_footer, container, false);
		for (int button : BUTTONS)
			view.findViewById(button).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View view) {
		FooterFragmentListener listener = (FooterFragmentListener) getActivity();
		switch (view.getId()) {
		case R.id.footer_mute:
			listener.onMuteToggled();
			break;
		case R.id.footer_freeze:
			listener.onFreezeToggled();
			break;
		case R.id.footer_picture:
			listener.onPictureToggled();
			break;
		// Any id other than mute, freeze and picture counts as refresh. Only the four ids in
		// BUTTONS have this listener, so in practice this branch is footer_refresh.
		default:
			listener.onRefreshRequested();
			break;
		}
	}
}
