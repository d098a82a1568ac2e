package com.zenrolor.wiuandroid;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

/**
 * The control bar over the home screen, the viewers and the web page. Its lamp button shows
 * whether a projector is connected and opens the projector's screen.
 */
public class ControlBarFragment extends Fragment implements View.OnClickListener {
	private boolean lampButtonVisible = false;
	private ImageButton lampButton = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.control_bar, container, false);
		lampButton = (ImageButton) view.findViewById(R.id.lamp_button);
		lampButton.setOnClickListener(this);
		refreshControls();
		return view;
	}

	/** The connection may have changed while another screen was in front. */
	@Override
	public void onResume() {
		super.onResume();
		refreshControls();
	}

	public void setLampButtonVisibility(boolean visible) {
		lampButtonVisible = visible;
		refreshControls();
	}

	/** The lamp opens the projector's control when one is connected, its search otherwise. */
	@Override
	public void onClick(View view) {
		WiuBaseActivity.openProjector(getActivity());
	}

	/** Called before the view exists too: the view then takes the state when it is made. */
	public void refreshControls() {
		if (lampButton != null) {
			lampButton.setVisibility(lampButtonVisible ? View.VISIBLE : View.GONE);
			lampButton.setImageResource(ProjectorManager.getInstance().isConnected() ? R.drawable.lamp_on : R.drawable.lamp_off);
		}
	}
}
