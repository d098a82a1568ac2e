/*
 * Keeps the volume bar at or above the minimum, mirrors its value in a label, and sends the volume
 * only when the user lets go.
 */
package com.zenrolor.wiuandroid;

import android.widget.SeekBar;
import android.widget.TextView;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
	public VolumeSeekListener(SettingsListAdapter adapter, int i, TextView view) {
		this.adapter = adapter;
		minVolume = i;
		valueView = view;
	}

	final SettingsListAdapter adapter;

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// 最小音量より下げさせない
		if (seekBar.getProgress() < minVolume) {
			// Setting progress here triggers this callback again with the clamped value, which
			// then passes the check; for example, with minimum 5 a drag to 2 shows 5.
			seekBar.setProgress(minVolume);
		}
		valueView.setText(String.valueOf(seekBar.getProgress()));
	}

	private final int minVolume;
	private final TextView valueView;

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (adapter.owner.volumeListener != null) {
			adapter.saveScrollPosition();
			adapter.owner.volumeListener.setVolume(seekBar.getProgress());
		}
	}

}
