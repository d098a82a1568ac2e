package com.zenrolor.wiuandroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import java.io.FileNotFoundException;

/**
 * Base of the screens that use support fragments: home, the viewers, the files and the web page.
 * ProjectorManager tells the screen in front what happens; each event goes to the hook that
 * handles it, and the screens override the hooks.
 */
public class WiuFragmentActivity extends FragmentActivity implements ProjectorStateListener {

	/** The screen in front hears ProjectorManager. */
	@Override
	protected void onResume() {
		super.onResume();
		ProjectorManager.getInstance().setListener(this);
	}

	/* ProjectorManager's events */

	@Override public void onDevicesFound() { }
	@Override public void onPasswordRequired() { }
	@Override public void onConnectFailed() { }
	@Override public void onDisconnected() { }
	@Override public void onDeviceInfoUpdated() { }
	@Override public void onSourceChanged() { }
	@Override public void onVolumeChanged() { }
	@Override public void onPjcResult() { }

	/** The projector's resolution becomes the one to send at. */
	@Override
	public void onConnectionStarted() {
		onSettingsChanged();
		onConnectionChanged();
	}

	@Override public void onConnectionStateChanged() { onConnectionChanged(); }
	@Override public void onConnectionReset() { onErrorCleared(); }
	@Override public void onMirroringPrepared() { onModeChanged(); }
	@Override public void onMirroringReleased() { onSignalChanged(); }
	@Override public void onViewChanged() { onSettingsChanged(); }
	@Override public void onCapsChanged() { onConnectionChanged(); }

	/* The screens' hooks */

	public void onSettingsChanged() { }
	public void onConnectionChanged() { updateConnectionState(); }
	public void onLampChanged() { }
	public void onErrorCleared() { }
	public void onModeChanged() { }
	public void onSignalChanged() { }

	public void updateConnectionState() {
		invalidateOptionsMenu();
		onLampChanged();
	}

	public void loadBackground() {
		WiuBaseActivity.loadBackground(this);
	}

	/** Whether the phone's screen is being mirrored to the projector. */
	public boolean isBusy() {
		return ProjectorManager.getInstance().isCaptureActive();
	}

	public void launchProjector(Activity activity, Intent data, int resultCode) {
		ProjectorManager.getInstance().launchCapture(activity, data, resultCode);
	}

	public void shutdownProjector() {
		ProjectorManager.getInstance().stopCapture();
	}

	public void showWarning(Context context) {
		new AlertDialog.Builder(context).setTitle(R.string.warning_title).setMessage(R.string.warning_message)
				.setPositiveButton(android.R.string.ok, new FragmentDialogNoOpListener(this)).show();
	}

	public void showConnectionError(Context context) {
		new AlertDialog.Builder(context).setTitle(R.string.warning_title).setMessage(R.string.connection_error_message)
				.setPositiveButton(android.R.string.ok, new FragmentDialogNoOpListener(this)).show();
	}

	/** Adds a saved picture to the gallery. */
	public void insertImageIntoGallery(String title, String path) {
		try {
			MediaStore.Images.Media.insertImage(getContentResolver(), path, title, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/** The file behind a file: or content: URI, or null when it has none. */
	public String getPathFromUri(Uri uri) {
		String path = null;
		if ("file".equals(uri.getScheme())) {
			path = uri.getPath();
		} else if ("content".equals(uri.getScheme())) {
			Cursor cursor = getContentResolver().query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst())
					path = cursor.getString(0);
				cursor.close();
			}
		}
		return path;
	}

	/** The largest power of two that keeps the decoded picture at least the requested size. */
	public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight)
			inSampleSize *= 2;
		return inSampleSize;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		WiuBaseActivity.createMenu(this, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return WiuBaseActivity.selectMenuItem(this, item) || super.onOptionsItemSelected(item);
	}
}
