/*
 * Callback pair the volume row uses to read and set the volume.
 */
package com.zenrolor.wiuandroid;

public interface VolumeController {
	public void setVolume(int volume);
	public int getVolume();
}
