package com.zenrolor.wiuandroid;

/**
 * What the projector control screen's footer asks: its toggles and refresh.
 */
public interface FooterFragmentListener {
	public void onMuteToggled();

	public void onFreezeToggled();

	public void onPictureToggled();

	public void onRefreshRequested();
}
