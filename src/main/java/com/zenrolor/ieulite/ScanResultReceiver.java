/*
 * Stores the Wi-Fi scan results on the connection when the scan broadcast arrives. EasyConnectTask
 * waits for mScanResults to be set before it searches for networks.
 */
package com.zenrolor.ieulite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScanResultReceiver extends BroadcastReceiver {

	final IEU_EasyConnection connection;
	
	
	ScanResultReceiver(IEU_EasyConnection connection)
	{
		this.connection = connection;
	}
	
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// This assignment is what EasyConnectTask's 100 ms wait on mScanResults is watching for.
		connection.mScanResults = connection.mWifiManager.getScanResults();
		// スキャン完了のbroadcastを受信したら、自身を解除する.
		IEU_EasyConnection.mContextMain.unregisterReceiver(connection.mScanResultReceiver);
	}
}
