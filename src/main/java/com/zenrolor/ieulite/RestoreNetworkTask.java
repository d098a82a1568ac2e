/*
 * Reconnects on a background thread to the network that IEU_EasyConnection backed up, and reports
 * the outcome to its delegate. doInBackground enables the backed-up network id and, only if that
 * call succeeds, waits for confirmation against the backed-up SSID. onPostExecute turns true into
 * the restore-succeeded callback and false into the restore-failed one.
 */
package com.zenrolor.ieulite;

import android.os.AsyncTask;

class RestoreNetworkTask extends AsyncTask<Object, Void, Boolean>
{
	final IEU_EasyConnection connection;
	

	RestoreNetworkTask(IEU_EasyConnection connection)
	{
		super();
		this.connection = connection;
	}
	
	
	@Override
	protected Boolean doInBackground(Object... args) {
		// Passing true disables other networks, so the device joins only the backed-up one.
		boolean enableNetwork = connection.mWifiManager.enableNetwork(connection.mBackupNetworkId, true);
		if (enableNetwork) {
			enableNetwork = connection.connectComfirmation(connection.mBackupNetworkId, connection.mBackupOriginalSSID);
		}
		return enableNetwork;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// doInBackground always returns a non-null Boolean, so unboxing here cannot throw. As in
		// onPreExecute, no delegate may be set.
		if (connection.delegate == null) {
			return;
		}
		if (result.booleanValue()) {
			connection.delegate.onRestoreSucceeded();
		} else {
			connection.delegate.onRestoreFailed(connection.mBackupOriginalSSID);
		}
	}
	
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		if (connection.delegate != null) {
			connection.delegate.onRestoreStarted();
		}
	}
}
