package com.zenrolor.wiuandroid;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.MenuItem;

import java.io.FileNotFoundException;

/**
 * Base of the plain screens: projector search and control, settings, albums, camera, files list,
 * bookmarks and information. ProjectorManager tells the screen in front what happens; each event
 * goes to the hook that handles it, and the screens override the hooks.
 */
public class WiuBaseActivity extends Activity implements ProjectorStateListener {

	/** The screen in front hears ProjectorManager. */
	@Override
	protected void onResume() {
		super.onResume();
		ProjectorManager.getInstance().setListener(this);
	}

	/* ProjectorManager's events */

	@Override public void onDevicesFound() { onDevicesUpdated(); }
	@Override public void onPasswordRequired() { onLoginRequired(); }

	/** Both a refused and a cancelled connection. */
	@Override
	public void onConnectFailed() {
		onConnectionError();
		onControlError();
	}

	/** The projector's resolution becomes the one to send at. */
	@Override
	public void onConnectionStarted() {
		onSettingsChanged();
		onConnected();
	}

	@Override public void onConnectionStateChanged() { onConnectionChanged(); }
	@Override public void onDisconnected() { onConnectionLost(); }
	@Override public void onConnectionReset() { }
	@Override public void onDeviceInfoUpdated() { onProjectorInfoUpdated(); }
	@Override public void onSourceChanged() { onSourcesUpdated(); }
	@Override public void onVolumeChanged() { onVolumeRangeUpdated(); }
	@Override public void onPjcResult() { onStatusUpdated(); }
	@Override public void onMirroringPrepared() { }
	@Override public void onMirroringReleased() { }
	@Override public void onViewChanged() { onSettingsChanged(); }
	@Override public void onCapsChanged() { onConnectionChanged(); }

	/* The screens' hooks */

	public void onDevicesUpdated() { }
	public void onLoginRequired() { }
	public void onConnectionError() { }
	public void onConnectionAborted() { }
	public void onControlError() { }
	public void onConnected() { updateConnectionState(); }
	public void onConnectionChanged() { updateConnectionState(); }
	public void onConnectionLost() { }
	public void onProjectorInfoUpdated() { }
	public void onSourcesUpdated() { }
	public void onVolumeRangeUpdated() { }
	public void onStatusUpdated() { }
	public void onSettingsChanged() { }

	public void updateConnectionState() {
		invalidateOptionsMenu();
	}

	public void loadBackground() {
		loadBackground(this);
	}

	/** Shows the user's standby picture behind the screen when it is the chosen background. */
	static void loadBackground(Activity activity) {
		SettingsStore store = new SettingsStore(activity);
		try {
			if (store.getBackground().equals("val_background_user"))
				activity.getWindow().setBackgroundDrawable(new BitmapDrawable(activity.getResources(), store.loadBackground(new BitmapFactory.Options())));
			else
				activity.getWindow().setBackgroundDrawableResource(android.R.color.background_light);
		} catch (FileNotFoundException e) {
			activity.getWindow().setBackgroundDrawableResource(android.R.color.background_light);
		}
	}

	public void dismissProgress(ProgressDialog progressDialog) {
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		createMenu(this, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return selectMenuItem(this, item) || super.onOptionsItemSelected(item);
	}

	/**
	 * The shared menu: the projector, whose lamp shows whether one is connected, the settings,
	 * the standby screen and the information.
	 */
	static void createMenu(Activity activity, Menu menu) {
		activity.getMenuInflater().inflate(R.menu.base, menu);
		menu.findItem(R.id.action_projector).setIcon(ProjectorManager.getInstance().isConnected() ? R.drawable.lamp_on : R.drawable.lamp_off);
	}

	/** Opens the screen of a shared menu item; Home/Up closes the screen. */
	static boolean selectMenuItem(Activity activity, MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			activity.finish();
			return true;
		case R.id.action_projector:
			openProjector(activity);
			return true;
		case R.id.action_settings:
			activity.startActivity(new Intent(activity, SettingsActivity.class));
			return true;
		case R.id.action_standby:
			activity.startActivity(new Intent(activity, StandbyScreenSettingActivity.class));
			return true;
		case R.id.action_information:
			activity.startActivity(new Intent(activity, InformationActivity.class));
			return true;
		default:
			return false;
		}
	}

	/** The projector's screen: its control when one is connected, the search otherwise. */
	static void openProjector(Activity activity) {
		if (ProjectorManager.getInstance().isConnected())
			activity.startActivityForResult(new Intent(activity, ProjectorControlActivity.class), 132);
		else
			activity.startActivity(new Intent(activity, ProjectorActivity.class));
	}
}
