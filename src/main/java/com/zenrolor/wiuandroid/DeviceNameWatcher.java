package com.zenrolor.wiuandroid;

/**
 * The projector screen's name field: kept and handed to the projector like the settings' one.
 */
class DeviceNameWatcher extends UserNameTextWatcher {
	DeviceNameWatcher(ProjectorActivity activity) {
		super(activity.prefs);
	}
}
