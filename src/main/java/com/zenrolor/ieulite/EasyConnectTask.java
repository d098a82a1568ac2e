/*
 * Runs a PIN-based Wi-Fi join on a background thread and reports a result code to the
 * IEU_EasyConnection delegate. It waits for scan results, then looks for a saved network whose
 * SSID matches the PIN, and failing that tries each unsaved network with a key derived from the
 * PIN. For a matched saved network it first tries the existing profile, retries without a key when
 * the network is open, and otherwise asks for a password and loops until it connects or is
 * cancelled. onPreExecute clears the password and backs up the current network before any attempt,
 * and a private attempted flag tells onCancelled whether a switch had begun.
 */
package com.zenrolor.ieulite;

import android.net.wifi.WifiConfiguration;
import android.os.AsyncTask;

import java.util.Iterator;
import java.util.List;

class EasyConnectTask extends AsyncTask<String, String, String>
{

	/**
	 * This task reads and changes the connection's scan results, WifiManager, password and
	 * delegate.
	 */
	final IEU_EasyConnection	connection;
							
																						// 接続を試みたか
	private boolean	attempted = false;
	
	EasyConnectTask(IEU_EasyConnection connection)
	{
		super();
		this.connection = connection;
	}
	
	
	@Override
	protected String doInBackground(String... pinCodes)
	{
		String rtnValue;
		// Only the first argument is used, and execute must pass at least one or this index
		// throws.
		String pinCode = pinCodes[0];
		// Polls every 100 ms until ScanResultReceiver fills mScanResults, the task is cancelled or
		// Wi-Fi power is lost; an interrupt just continues the poll.
		while (null == connection.mScanResults && isCancelled() == false && connection.powerSupplied()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				;
			}
		}
		// Cancellation is checked before power, so a cancelled task reports the
		// cannot-change-network code even if Wi-Fi is also off.
		if (isCancelled()) {
			rtnValue = IEU_EasyConnection.EASY_CONNECTION_E_CANNOT_CHANGE_NETWORK;
		} else if (false == connection.powerSupplied()) {
			rtnValue = IEU_EasyConnection.EASY_CONNECTION_E_WIFI_SWITCH;
		} else {
			List networkContainer = connection.easyConNetworks();
			// A null or empty candidate list ends the attempt before any profile is touched.
			if (null == networkContainer || networkContainer.size() <= 0) {
				rtnValue = IEU_EasyConnection.EASY_CONNECTION_E_NOT_FOUND_SSID;
			} else {
				WifiNetwork staticNetwork = null;
				Iterator iterator = networkContainer.iterator();
				while (iterator.hasNext()) {												// 保存されたプロファイルのうちPINコードが一致するものを探す
					WifiNetwork network = (WifiNetwork) iterator.next();
					if (isCancelled()) {
						rtnValue = IEU_EasyConnection.EASY_CONNECTION_E_CANNOT_CHANGE_NETWORK;
						return rtnValue;
					}
					// This pass checks only saved profiles, and the first one whose SSID matches
					// the PIN wins.
					if (network.saved && connection.isMatchPINofStaticSSID(network.getSsid(), pinCode)) {
						staticNetwork = network;
						break;
					}
				}
				if (null == staticNetwork) {
					iterator = networkContainer.iterator();
					while (iterator.hasNext()) {
						WifiNetwork network = (WifiNetwork) iterator.next();
						if (isCancelled()) {
							rtnValue = IEU_EasyConnection.EASY_CONNECTION_E_CANNOT_CHANGE_NETWORK;
							return rtnValue;
						}
						// This second pass runs only when no saved match exists; a network whose
						// key or configuration cannot be built is skipped rather than ending the
						// search.
						if (network.saved == false) {			// 保存されたプロファイルが存在しない...
							String psk = connection.createSecurityKeyForDynamicPIN(network.getSsid(), pinCode);
							if (psk == null) {
								continue;
							}
																						// 認証鍵
							WifiConfiguration configuration = connection.createWifiConfiguration(network, psk);
							if (configuration == null) {
								continue;
							}
							// addNetwork returns -1 when the system refuses the profile, and that
							// ends the whole attempt instead of moving on to the next network.
							int networkId = connection.mWifiManager.addNetwork(configuration);
							if (-1 == networkId) {
								rtnValue = IEU_EasyConnection.EASY_CONNECTION_E_CANNOT_CHANGE_PROFILE;
								return rtnValue;
							}
							// From here a network switch has begun, so a later cancellation
							// reports true to the delegate.
							attempted = true;
							// Disconnecting, enabling with disableOthers set and then reconnecting
							// moves the device onto the new profile before confirmation.
							connection.mWifiManager.disconnect();
							connection.mWifiManager.enableNetwork(networkId, true);
							connection.mWifiManager.reconnect();
							if (connection.connectComfirmation(networkId, configuration.SSID)) {
								connection.mWifiManager.saveConfiguration();
								rtnValue = IEU_EasyConnection.EASY_CONNECTION_SUCCESS;
								return rtnValue;
							} else {
								// A profile that fails confirmation is removed, so failed attempts
								// do not pile up as saved networks.
								connection.mWifiManager.removeNetwork(networkId);
							}
						}
					}
					// Reached when every unsaved network was skipped or failed to confirm.
					rtnValue = IEU_EasyConnection.EASY_CONNECTION_E_NOT_MATCH_PINCODE;
					return rtnValue;
				}
																						// 保存済みプロファイルでの接続
				attempted = true;
				// A network id of -1 counts as not connected and falls through to the open-network
				// and password paths.
				int networkId = connection.connectToConfiguredNetworks(staticNetwork);
				if (-1 != networkId && connection.connectComfirmation(networkId, staticNetwork.getSsid())) {
					rtnValue = IEU_EasyConnection.EASY_CONNECTION_SUCCESS;
					return rtnValue;
				}
				// An open network needs no key, so a keyless profile is built and retried until it
				// connects or the task is cancelled.
				if (false == staticNetwork.isSecured()) {
					WifiConfiguration configuration = connection.createWifiConfiguration(staticNetwork);
					if (configuration != null) {
						while (isCancelled() == false) {
							networkId = connection.mWifiManager.addNetwork(configuration);
							if (-1 != networkId) {
								connection.mWifiManager.disconnect();
								connection.mWifiManager.enableNetwork(networkId, true);
								connection.mWifiManager.reconnect();
								if (connection.connectComfirmation(networkId, configuration.SSID)) {
									connection.mWifiManager.saveConfiguration();
									rtnValue = IEU_EasyConnection.EASY_CONNECTION_SUCCESS;
									return rtnValue;
								} else {
									connection.mWifiManager.removeNetwork(networkId);
								}
							}
						}
						connection.mWifiManager.removeNetwork(networkId);
					}
				}
																						// パスワードの入力を要求し、入力されるまで待つ
				if (false == connection.isValidPassword()) {
					publishProgress(staticNetwork.getSsid());
				}
				// Each rejected password removes its profile and prompts again, so this loop ends
				// only by success, a refused profile or cancellation.
				while (isCancelled() == false) {
					if (connection.isValidPassword()) {
						// _password is read through the class, so it is a static field shared by
						// every IEU_EasyConnection.
						WifiConfiguration configuration = connection.createWifiConfiguration(staticNetwork, IEU_EasyConnection._password);
						if (configuration != null) {
							int addedNetworkId = connection.mWifiManager.addNetwork(configuration);
							if (-1 == addedNetworkId) {
								rtnValue = IEU_EasyConnection.EASY_CONNECTION_E_CANNOT_CHANGE_PROFILE;
								return rtnValue;
							}
							connection.mWifiManager.disconnect();
							connection.mWifiManager.enableNetwork(addedNetworkId, true);
							connection.mWifiManager.reconnect();
							if (connection.connectComfirmation(addedNetworkId, configuration.SSID)) {
								connection.mWifiManager.saveConfiguration();
								rtnValue = IEU_EasyConnection.EASY_CONNECTION_SUCCESS;
								return rtnValue;
							}
							// The rejected password's profile goes, as a failed one does above.
							connection.mWifiManager.removeNetwork(addedNetworkId);
							connection.clearPassword();
							publishProgress(staticNetwork.getSsid());
						}
					}
				}
				// The loop above exits without returning only when the task is cancelled.
				rtnValue = IEU_EasyConnection.EASY_CONNECTION_E_CANNOT_CHANGE_NETWORK;
			}
		}
		
		return rtnValue;
	}
	
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The password is cleared on every finish, success or not, so it never carries into the
		// next attempt.
		connection.clearPassword();
		
		// Any result other than the success code reaches onFailed as its reason string.
		if (IEU_EasyConnection.EASY_CONNECTION_SUCCESS.equals(result) && null != connection.delegate) {
			connection.delegate.onSucceeded();
		} else {
			if (null != connection.delegate) {
				connection.delegate.onFailed(result);
			}
		}
		
		attempted = false;
	}
	
	
	@Override
	protected void onProgressUpdate(String... values)
	{
		super.onProgressUpdate(values);
		// The rejected password is discarded before the delegate is asked for a new one.
		connection.clearPassword();
		if (null != connection.delegate) {
			connection.delegate.onProgress(values[0]);
		}
	}

	
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		
		if (null != connection.delegate) {
			// attempted tells the delegate whether this run had started switching networks before
			// it was cancelled.
			connection.delegate.onCancelled(attempted);
		}
		
		attempted = false;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (null != connection.delegate) {
			connection.delegate.onStarted();
		}
		
		connection.clearPassword();
		// Runs on the UI thread before doInBackground, so the backup is taken before any network
		// is changed.
		connection.backupCurrentNetwork();
		attempted = false;
	}
	
}
