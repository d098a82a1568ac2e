package com.zenrolor.wiuandroid;

/**
 * The multi-presenter requests of the projector control screen.
 */
public interface HeaderFragmentListener {
	public void onShowWithIndex(int nextIndex);

	public void onShowIts();

	public void onStopRequested();

	public void onUpdateRequested();
}
