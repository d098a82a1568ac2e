package com.zenrolor.wiuandroid;

/**
 * What the projector control list asks of its screen: the rows' buttons, and through the
 * interfaces it extends, the source and the volume.
 */
public interface ControlFragmentListener extends SourceSelector, VolumeController {
	public void onScrollPositionChanged(int scrollPosition, int y);

	public void onVolumeUp();

	public void onVolumeDown();

	public void onShutdown();

	public void onReboot();

	public void onReset();

	public void onConnect();

	public void onForget();

	public void onDisconnectRequested();
}
