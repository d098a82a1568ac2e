package com.zenrolor.ieulite;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class IEU_EasyConnection {

	public static final String EASY_CONNECTION_E_NOT_FOUND_SSID = "ERROR_NOT_FOUND_SSID";
	public static final String EASY_CONNECTION_E_CANNOT_CHANGE_NETWORK = "ERROR_CANNOT_CHANGE_NETWORK";
	public static final String EASY_CONNECTION_E_CANNOT_CHANGE_PROFILE = "ERROR_CANNOT_CHANGE_PROFILE";
	public static final String EASY_CONNECTION_E_NOT_MATCH_PINCODE = "ERROR_NOT_MATCH_PINCODE";
	public static final String EASY_CONNECTION_E_NOT_MATCH_SECURITY_KEY = "ERROR_NOT_MATCH_SECURITY_KEY";
	public static final String EASY_CONNECTION_E_WIFI_SWITCH = "ERROR_WIFI_SWITCH";
	static final String EASY_CONNECTION_SUCCESS = "SUCCESS";

	private static final int MAX_LENGTH_PASSWORD = 63;
	private static final int MIN_LENGTH_PASSWORD = 8;
	
	private static IEU_EasyConnection instance = null;

	private static final String EASYCON_KEY_PASSWORDS = "easycon.data";

	// These key string must be syncronized with jni.
	private static final String EC_SSID_TYPE_DYNAMIC_SIMPLE = "EC_SSID_TYPE_DYNAMIC_SIMPLE";
	private static final String EC_SSID_TYPE_DYNAMIC_ONETIME = "EC_SSID_TYPE_DYNAMIC_ONETIME";
	private static final String EC_SSID_TYPE_STATIC = "EC_SSID_TYPE_STATIC";
	private static final String EC_SSID_TYPE_NG = "EC_SSID_TYPE_NG";
	private static final int EasyConnection_PASSWORD_RETRY = 3;
	private static final float EasyConnection_CHECK_PASSWORD_INTERVAL = 1.0f;
	private static final float EasyConnection_CHECK_SSID_TIMEOUT = 5.0f;
	private static final float EasyConnection_CHECK_SSID_INTERVAL = 1.0f;
	private static final float EasyConnection_CHECK_IPADDRESS_TIMEOUT = 10.0f;
	private static final float EasyConnection_CHECK_IPADDRESS_INTERVAL = 1.0f;
	private final static boolean EASYCON_VAL_USE_EASYCON = true;
	static final String EASYCON_KEY_USE_EASYCON = "easycon.useEasyCon";

	// On these models disconnect() is used instead of disabling the
	// connected network.
	private static final String ExModel_PC_TE510BAL = "PC-TE510BAL";
	private static final String ExModel_TE508BAW = "PC-TE508BAW";

	EasyConnectListener delegate = null;
	WifiManager mWifiManager = null;
	static Context mContextMain = null;
	EasyConnectTask mChangeNetworkTask;

	String mBackupOriginalSSID = "";
	int mBackupNetworkId = -1;
	List mScanResults = null;
	ScanResultReceiver mScanResultReceiver = null;
	static boolean bCancel = false;

	// Constructor
	// -------------------------------------------------------------------
	private IEU_EasyConnection() {

		// Writes back the value just loaded, so the stored flag is set on first creation.
		// setDefaultValue must run before the first sharedEasyConnection() call to affect the
		// value stored here.
		setUsingEasyCon( state( EASYCON_KEY_USE_EASYCON,
				defaultValueUseEasyCon ) );
		
	}
	
	// Backup and Restore network -----------------------------------------------------
	
	final void backupCurrentNetwork() {

		// Without a WifiManager the previous backup values are kept.
		if ( null == mWifiManager ) {

		} else {

			// getNetworkId() is -1 when not connected to a configured network. In that case
			// recoverNetwork() does nothing.
			mBackupNetworkId = mWifiManager.getConnectionInfo().getNetworkId();
			mBackupOriginalSSID = currentSSID();
		}
	}
		
	
	// Easy connection checker -----------------------------------------------------
	
	private String checkSSID(String EXSSID) {
		// getSSID() returns the name wrapped in double quotes, so they are stripped before native
		// classification. Callers compare the result against the EC_SSID_TYPE_* keys.
		EXSSID = EXSSID.replace("\"", "");
		return checkSSIDLowLevel(EXSSID);
	}
	private native String checkSSIDLowLevel(String EXSSID);
	
	final boolean isMatchPINofStaticSSID(String SSID, String PIN) {

		// The PIN must be a decimal integer string here; otherwise Integer.parseInt throws
		// NumberFormatException.
		int id = Integer.parseInt(PIN);
		SSID = SSID.replace("\"", "");

		return isMatchPINofStaticSSIDLowLevel(SSID, id);
	}

	private native boolean isMatchPINofStaticSSIDLowLevel(String SSID, int id);
	// --------------------------------------------------- Easy connection
	// checker
	
	// Profile and Security key ------------------------------
	
	final void clearPassword() {

		// After this call isValidPassword() returns false until setPassword succeeds again.
		_password = null;
	}

	// connect confirmation
	final boolean connectComfirmation(int networkId, String SSID) {

		boolean res = false;

		SSID = SSID.replace("\"", "");
		// Polls every 50 ms up to 600 times, so the wait is capped at about 30 s. An interrupted
		// sleep is ignored and polling goes on.
		for (int i = 0; i < 600; i++) {
			try {
				Thread.sleep(50L);
			} catch (InterruptedException e) {
			}

			SupplicantState supplicantState = null;

			if (null != mWifiManager.getConnectionInfo()) {
				supplicantState = mWifiManager.getConnectionInfo().getSupplicantState();
			} else {
				continue;
			}

			if (null == supplicantState) {
				continue;
			}

			String connectedSSID = mWifiManager.getConnectionInfo()
					.getSSID().replace("\"", "");

			if (SSID.equals(connectedSSID)) {
				// Success needs the target SSID, a COMPLETED supplicant state and a non-zero IP
				// address. A DISCONNECTED state on the target SSID ends the wait at once with
				// false.
				if (SupplicantState.COMPLETED.equals(supplicantState)
						&& 0 != mWifiManager.getConnectionInfo().getIpAddress()) {
					res = true;
					break;
				} else if (SupplicantState.DISCONNECTED.equals(supplicantState)) {
					res = false;
					break;
				} else {
					continue;
				}
			} else {

				// While another SSID is still connected, this switch-over is repeated on every
				// poll, not just once.
				if (Build.MODEL.equals(ExModel_PC_TE510BAL)|| Build.MODEL.equals(ExModel_TE508BAW)) {
					mWifiManager.disconnect();
				}
				else
				{
					int connectedNetworkId = mWifiManager.getConnectionInfo()
							.getNetworkId();
					mWifiManager.disableNetwork(connectedNetworkId);
				}
				
				// With true as the second argument, every other configured network is disabled, so
				// only the target stays eligible.
				mWifiManager.enableNetwork(networkId, true);
				continue;
			}
		}

		return res;
	}

	private native String createSecurityKeyForDynamicPINLowLevel(String SSID,
			int PIN);

	final WifiConfiguration createWifiConfiguration(WifiNetwork network) {
		WifiConfiguration config = new WifiConfiguration();

		// WifiConfiguration expects an ASCII SSID inside double quotes.
		config.SSID = "\"" + network.getSsid() + "\"";
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

		return config;
	}

	final WifiConfiguration createWifiConfiguration(WifiNetwork network,
			String key) {

		WifiConfiguration config = new WifiConfiguration();

		config.SSID = "\"" + network.getSsid() + "\"";
		// WPA2 (RSN) with PSK; both CCMP and TKIP are allowed for pairwise and group ciphers.
		config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
		config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
		config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
		config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
		// A quoted preSharedKey is taken as an ASCII passphrase, which is why setPassword limits
		// its length to 8..63.
		config.preSharedKey = "\"" + key + "\"";

		return config;
	}
	
	/**
	 * Returns null, not an empty list, when no scan has been stored since the last
	 * clearScanResults(). Only networks whose isConnected() is true are kept, sorted by
	 * WifiNetworkComparator.
	 */
	final List easyConNetworks() {

		List na = new ArrayList();

		// Convert networks array to an array of WifiNetwork.
		if (null != mScanResults) {
			// Locks on this while the scan list is read.
			synchronized (this) {
				Iterator iter = mScanResults.iterator();
				WifiNetwork wn;
				ScanResult result;

				while (iter.hasNext()) {
					result = (ScanResult) iter.next();
					wn = wirelessNetworkWithScanResult(result);

					if (wn.isConnected()) {
						na.add(wn);
					}

				}

				// Sort array with WifiNetworkComparator.
				Collections.sort(na, new WifiNetworkComparator());
			}
		} else {
			na = null;
		}

		return na;
	}
	
	private void enableAllConfiguredNetworkds() {

		// List up configuredNetworks
		
		if (null != mWifiManager) {
			List<WifiConfiguration> configuredNetworks = mWifiManager.getConfiguredNetworks();

			for (WifiConfiguration c : configuredNetworks) {
				Log.d("MultiPresenter", "Try to Enable netowrk :" + c.SSID + ", networkId : " + c.networkId + ", status : " + c.status);
				// false keeps the other networks enabled and does not force a connection.
				if (mWifiManager.enableNetwork(c.networkId, false)) {
					Log.d("MultiPresenter", "Success to Enable :" + c.SSID + ", networkId : " + c.networkId + ", status : " + c.status);
				} else {
					Log.d("MultiPresenter", "Failed to Enable :" + c.SSID + ", networkId : " + c.networkId + ", status : " + c.status);
				}
			}
		} else {

		}
	}
	
	private int getNetworkIdFromConfiguredNetowrks(WifiNetwork network) {

		int networkId = -1;

		if (null != mWifiManager) {
			List<WifiConfiguration> configuredNetworks = mWifiManager
					.getConfiguredNetworks();

			for (WifiConfiguration c : configuredNetworks) {
				// The first configured entry with the quoted SSID wins. Returns -1 if none matches
				// or there is no WifiManager.
				if (("\"" + network.getSsid() + "\"").equals(c.SSID)) {
					networkId = c.networkId;

					break;
				}
			}
		} else {
		}

		return networkId;
	}
	
	private void removeAllConfiguredNetworks() {

		// List up configuredNetworks
		
		if (null != mWifiManager) {
			List<WifiConfiguration> configuredNetworks = mWifiManager.getConfiguredNetworks();

			for (WifiConfiguration c : configuredNetworks) {
				Log.d("MultiPresenter", "Try to Remove netowrk :" + c.SSID + ", networkId : " + c.networkId);
				if (mWifiManager.removeNetwork(c.networkId)) {
					Log.d("MultiPresenter", "Success to Remove :" + c.SSID + ", networkId : " + c.networkId + ", status : " + c.status);
				} else {
					Log.d("MultiPresenter", "Failed to Remove :" + c.SSID + ", networkId : " + c.networkId + ", status : " + c.status);
				}
			}
		} else {

		}
	}
	
	private WifiNetwork wirelessNetworkWithScanResult(ScanResult result) {
		WifiNetwork wn = null;

		// Returns null when the scan result or its SSID is null.
		if (null != result) {
			if (null != result.SSID) {
				String SSID = checkSSID(result.SSID);

				if (EC_SSID_TYPE_DYNAMIC_SIMPLE.equals(SSID)
						|| EC_SSID_TYPE_DYNAMIC_ONETIME.equals(SSID)) {
					// The second flag is true for all three easy-connection types and the third
					// only for the static type. Any other result, including EC_SSID_TYPE_NG, gives
					// false for both.
					wn = new WifiNetwork(result, true, false);
				} else if (EC_SSID_TYPE_STATIC.equals(SSID)) {
					wn = new WifiNetwork(result, true, true);
				} else {
					wn = new WifiNetwork(result, false, false);
				}
			}
		}
		return wn;
	}

	
	// ---------------------------------------------- re-connect
	// new network

	int connectToConfiguredNetworks(WifiNetwork wn) {

		int networkId = -1;

		if (null != mWifiManager) {
			List<WifiConfiguration> configuredNetworks = mWifiManager
					.getConfiguredNetworks();

			// No break, so every configured entry with this SSID triggers disconnect, enable and
			// reconnect. The id returned is the last match, or -1 if none.
			for (WifiConfiguration c : configuredNetworks) {
				if (("\"" + wn.getSsid() + "\"").equals(c.SSID)) {
					networkId = c.networkId;

					mWifiManager.disconnect();
					mWifiManager.enableNetwork(c.networkId, true);
					mWifiManager.reconnect();
				}
			}

		} else {
			networkId = -1;

		}
		return networkId;
	}

	private boolean connectToConfiguredNetworks(int networkId) {

		boolean status = false;

		if (null != mWifiManager && -1 != networkId) {
			List<WifiConfiguration> configuredNetworks = mWifiManager
					.getConfiguredNetworks();
			// Only the target is enabled, and without forcing a connection. Every other configured
			// network is disabled one by one. Returns false if the target id is not configured.
			for (WifiConfiguration c : configuredNetworks) {
				if (networkId == c.networkId) {
					status = mWifiManager.enableNetwork(c.networkId, false);
				} else {
					mWifiManager.disableNetwork(c.networkId);
				}
			}

		} else {

		}

		return status;
	}
	
	
	// constructor/desctructor
	private native void init();
	private native void release();
	
	final boolean isValidPassword() {

		return null != _password;
	}

	private void clearScanResults() {

		if (null != mScanResults)
			mScanResults.clear();
		// Nulled after clearing so easyConNetworks() and connectedWirelessNetwork() treat the list
		// as "no scan yet".
		mScanResults = null;

	}

	private void startScanNetworks() {
		mContextMain.registerReceiver(mScanResultReceiver,
				new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		mWifiManager.startScan();
	}

	private void setState(String key, int value) {
		IEU_Preferences pref = IEU_Preferences.sharedPreferences();
		pref.saveData(key, value);
		pref = null;
	}

	private void setState(String key, boolean value) {

		IEU_Preferences pref = IEU_Preferences.sharedPreferences();

		pref.saveData(key, value);

		pref = null;

	}

	/**
	 * @param key
	 *            String User default data base key ID
	 * @param defaultValue
	 *            int Default value when there is no state in data base.
	 * @return int State of easy connection.
	 */
	private int state(String key, int defaultValue) {

		int value;
		IEU_Preferences pref = IEU_Preferences.sharedPreferences();

		value = pref.loadData(key, defaultValue);

		pref = null;

		return value;
	}

	private boolean state(String key, boolean defaultValue) {
		boolean value;
		IEU_Preferences pref = IEU_Preferences.sharedPreferences();

		value = pref.loadData(key, defaultValue);

		pref = null;

		return value;
	}

	private static boolean defaultValueUseEasyCon = EASYCON_VAL_USE_EASYCON;

	/**
	 * @param key
	 *            String User default data base key ID
	 * @param defaultValue
	 *            boolean User state of easy connection.
	 * @return boolean Result of setting. {@code true} if the key is the
	 *         easy connection usage key.
	 */
	public static boolean setDefaultValue(String key, boolean defaultValue) {

		boolean ret = false;
		// Only the easy-connection usage key is accepted; any other key is ignored and false is
		// returned.
		if (EASYCON_KEY_USE_EASYCON.equals(key)) {
			defaultValueUseEasyCon = defaultValue;
			ret = true;
		}
		return ret;
	}

	static String _password = null;

	/**
	 * Created on first call and reused afterwards.
	 */
	public static IEU_EasyConnection sharedEasyConnection() {
		IEU_EasyConnection easy;

		if (null == instance) {
			easy = new IEU_EasyConnection();

			instance = easy;
		} else {
			easy = instance;
		}

		return easy;
	}

	// ///General APIs
	/**
	 * Check if the environment is available to use easy connection.
	 * 
	 * @return boolean {@code true} means the environment is available to use
	 *         easy connection.
	 */
	public boolean available() {

		return enabled();
	}

	/**
	 * Cancel the easy connection with asyncronous method.
	 * 
	 * @see changeNetworkWithPIN, recoverNetwork
	 * @return boolean Always {@code true}.
	 */
	public boolean cancelToChangeNetwork() {
		boolean success = true;

		synchronized (instance) {
			// Sets the shared static flag and interrupts the running task. Both happen under the
			// instance lock.
			bCancel = true;

			if (null != mChangeNetworkTask)
				mChangeNetworkTask.cancel(true);

		}

		return success;
	}

	/**
	 * Change network using easy connection with pincode as asyncronous method
	 * process.
	 * 
	 * @param pincode
	 *            String PIN code to use dynamic or static password.
	 * @see recoverNetwork, cancelToChangeNetwork
	 * @return boolean Always {@code true}.
	 */
	public boolean changeNetworkWithPIN(String pincode) {
		// Reset before each attempt, because cancelToChangeNetwork leaves the static flag set.
		bCancel = false;
		if (isUsingEasyCon()) {

			// Old results are dropped so the task cannot act on a stale list. The receiver is
			// registered before startScan() so the results broadcast is not missed.
			clearScanResults();
			startScanNetworks();

			mChangeNetworkTask = new EasyConnectTask(this);
			mChangeNetworkTask.execute(pincode);
		} else {
		}

		// Returns true even when easy connection is switched off and no task is started.
		return true;
	}

	boolean cleanup() {

		// Native resources are released before the scan receiver is unregistered.
		release();

		// The receiver is registered only while a scan is pending: easy connection may be off, or
		// ScanResultReceiver has already unregistered itself.
		try {
			mContextMain.unregisterReceiver(mScanResultReceiver);
		} catch (IllegalArgumentException e) {
		}

		return true;
	}

	// Easy connection manager
	/**
	 * Return connected network object.
	 * 
	 * @return WifiNetwork Return the network object if the current SSID is
	 *         found in the scan results. In other cases, return value is
	 *         {@code null}
	 * 
	 */
	public WifiNetwork connectedWirelessNetwork() {
		WifiNetwork network = null;

		if (null != mWifiManager && null != mScanResults) {
			Iterator iter = mScanResults.iterator();
			String currentSSID;
			ScanResult result = null;
			WifiNetwork wn = null;

			while (iter.hasNext()) {

				result = (ScanResult) iter.next();
				// Quotes are stripped on both sides before comparing. If several scan results
				// match, the last one is returned.
				String SSID = result.SSID.replace("\"", "");

				currentSSID = mWifiManager.getConnectionInfo().getSSID()
						.replace("\"", "");

				if (currentSSID.equals(SSID)) {

					wn = wirelessNetworkWithScanResult(result);
					network = wn;
				}

			}

		}

		return network;
	}

	/**
	 * Creates the security key for a given SSID and PIN.
	 * 
	 * @param SSID
	 *            String SSID, double quotes are stripped.
	 * @param PIN
	 *            String PIN string.
	 * @return String Security key. If PIN is {@code null}, the value is
	 *         {@code null}.
	 */
	String createSecurityKeyForDynamicPIN(String SSID, String PIN) {

		String res = null;

		if (null != PIN) {

			// PIN must be decimal digits or NumberFormatException is thrown. Leading zeros are
			// lost, for example "0123" reaches the native call as 123.
			int PINint = Integer.parseInt(PIN);
			SSID = SSID.replace("\"", "");

			res = createSecurityKeyForDynamicPINLowLevel(SSID, PINint);

		} else {
		}

		return res;
	}

	/**
	 * Get current service set identifier.
	 * 
	 * @return String Returning SSID in use.
	 */
	public String currentSSID() {
		// Returns an empty string when there is no WifiManager.
		return (null != mWifiManager ? mWifiManager.getConnectionInfo()
				.getSSID().replace("\"", "") : "");
	}

	/**
	 * Check if there is Wireless LAN chip in this device and it is turning on.
	 * 
	 * @return boolean Available result of Wireless LAN use. Return {@code true}
	 *         means Wireless LAN chip is turning on.
	 * @see powerOff, powerOn, powerSupplied
	 */
	public boolean enabled() {
		return (null != mWifiManager ? mWifiManager.isWifiEnabled() : false);
	}

	/**
	 * Check if current network is Easy Connection network.
	 * 
	 * @return boolean Return current network is Easy Connection network or not.
	 *         Return {@code true} means current network is easy connection
	 *         network.
	 */
	public boolean isEasyConnection() {
		boolean res = false;

		if (null != mWifiManager) {
			String SSID = checkSSID(mWifiManager.getConnectionInfo().getSSID());

			if (EC_SSID_TYPE_DYNAMIC_SIMPLE.equals(SSID)
					|| EC_SSID_TYPE_DYNAMIC_ONETIME.equals(SSID)
					|| EC_SSID_TYPE_STATIC.equals(SSID)) {
				res = true;
			}
		} else {

		}

		return res;
	}

	/**
	 * Checking now easy connection option is available when try to projection.
	 * 
	 * @return boolean Value of user decision:in/on available to easy
	 *         connection. {@code true} means use easy connection.
	 * @see isUsingEasyCon, setUsingEasyCon
	 */
	public boolean isUsingEasyCon() {

		return state(EASYCON_KEY_USE_EASYCON, defaultValueUseEasyCon);

	}

	/**
	 * Turning off power of Wireless LAN chip in the device.
	 * 
	 * @return boolean Power off result of Wireless LAN use. Return {@code true}
	 *         means successfull Wireless LAN chip turning off.
	 * @see enabled, powerOn, powerSupplied
	 */
	public boolean powerOff() {
		return (null != mWifiManager ? mWifiManager.setWifiEnabled(false)
				: false);
	}

	/**
	 * Turning on power of Wireless LAN chip in the device.
	 * 
	 * @return boolean Power on result of Wireless LAN use. Return {@code true}
	 *         means successfull Wireless LAN chip turning on.
	 * @see enabled, powerOff, powerSupplied
	 */
	public boolean powerOn() {

		return (null != mWifiManager ? mWifiManager.setWifiEnabled(true)
				: false);
	}

	/**
	 * Availability of Wireless LAN use.
	 * 
	 * @return boolean Available result of Wireless LAN use. Return {@code true}
	 *         means Wireless LAN chip is turning on.
	 * 
	 * @see enabled, powerOff, powerOn
	 */
	public boolean powerSupplied() {

		return enabled();
	}

	/**
	 * Restore original network after using easy connection.
	 * 
	 * @see changeNetworkWithPIN, cancelToChangeNetwork
	 * @return boolean Always {@code true}. The restore runs only if a network
	 *         was backed up.
	 */
	public boolean recoverNetwork() {

		// -1 means nothing was backed up, so there is nothing to restore.
		if (-1 == mBackupNetworkId) {
		} else {

			new RestoreNetworkTask(this).execute();
		}
		return true;
	}

	/**
	 * Set your own listener when changing network is successed.
	 * 
	 * @param client
	 *            void Specifie listener instance.
	 * @see EasyConnectListener
	 */
	public void setDelegate(EasyConnectListener client) {
		delegate = client;
	}

	/**
	 * Storing password into Easy Connection feature instance.
	 * 
	 * @param password
	 *            String String data of password. The password must be not
	 *            {@code null}.
	 * @return boolean {@code true} means password is well-formed and available
	 *         wicht returning.
	 * @see isValidPassword
	 */
	public boolean setPassword(String password) {
		boolean res = false;

		// The length must be 8 to 63 inclusive, the WPA passphrase range. A null password throws
		// NullPointerException. The value is kept in a static field shared by all callers.
		if (MIN_LENGTH_PASSWORD <= password.length()
				&& MAX_LENGTH_PASSWORD >= password.length()) {
			_password = password;

			res = true;
		}
		return res;
	}

	/**
	 * Specifie user decision of easy connection instance, on the other words,
	 * the switch of projection, user want to use easy connection or not.
	 * 
	 * @param easyUsing
	 *            boolean Specifie user decision. If value is {@code true}, all
	 *            easy connection function will be enabled.
	 * @see isUsingEasyCon
	 * @return void
	 */
	public void setUsingEasyCon(boolean easyUsing) {

		setState(EASYCON_KEY_USE_EASYCON, easyUsing);

	}

	boolean startup(Context context) {
		// Context, WifiManager and receiver must be set before init() and the scan, because
		// startScanNetworks uses all three.
		mContextMain = context;
		mWifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		mScanResultReceiver = new ScanResultReceiver(this);

		init();

		if (isUsingEasyCon()) {

			clearScanResults();
			startScanNetworks();
		}
		return true;
	}
}
