package com.zenrolor.wiuandroid;

/**
 * What ProjectorManager reports to the screen in front, which it holds through setListener.
 */
public interface ProjectorStateListener {
	void onDevicesFound();

	void onPasswordRequired();

	void onConnectFailed();

	void onConnectionStarted();

	void onConnectionStateChanged();

	void onDisconnected();

	void onConnectionReset();

	void onDeviceInfoUpdated();

	void onSourceChanged();

	void onVolumeChanged();

	void onPjcResult();

	void onMirroringPrepared();

	void onMirroringReleased();

	void onViewChanged();

	void onCapsChanged();
}
