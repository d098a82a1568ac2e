package com.zenrolor.wiuandroid;

/**
 * Ends the entry screen: opens the screen MainActivity chose and closes the entry screen, so that
 * Back does not return to it.
 */
class LaunchRunnable implements Runnable {
	final MainActivity activity;

	LaunchRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startActivity(activity.launchIntent);
		activity.finish();
	}
}
