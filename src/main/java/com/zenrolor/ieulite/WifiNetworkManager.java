package com.zenrolor.ieulite;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

/**
 * Provides singleton class that wraps WifiManager and ConnectivityManager
 */
class WifiNetworkManager {
    private static WifiNetworkManager instance = null;
    private static Context context = null;
    private WifiManager wifiManager = null;
    private ConnectivityManager connectivityManager = null;

    private WifiNetworkManager() {
    }
    static WifiNetworkManager getInstance() {
        if (instance == null) instance = new WifiNetworkManager();
        return instance;
    }
    /**
     * This is the pre-API-23 call; bindNetworkBySsid uses it only below level 23.
     */
    private void setProcessNetwork(Network network) {
        ConnectivityManager.setProcessDefaultNetwork(network);
    }
    /**
     * Requires API 23 because bindProcessToNetwork exists only from that level.
     */
    @TargetApi(23)
    private void bindProcessNetwork(Network network) {
        connectivityManager.bindProcessToNetwork(network);
    }

    /**
     * Binds the process to every network whose SSID matches
     * @param ssid  SSID, with or without surrounding double quotes
     *
     */
    void bindNetworkBySsid(String ssid) {
       // Needs init to have run, since connectivityManager is null until then. Every matching
       // network is bound in turn, so the last match wins.
       if (ssid == null) return;
        ssid = ssid.replace("\"",""); // strip double quotes around ssid

        for (Network network : connectivityManager.getAllNetworks()) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
            // Networks without extra info are skipped; quotes are removed on both sides before
            // comparing.
            String compareSsid = networkInfo.getExtraInfo();
            if (compareSsid != null) {
                compareSsid = compareSsid.replace("\"", "");
                if (ssid.equals(compareSsid)) {
                    if (Build.VERSION.SDK_INT < 23) {
                        setProcessNetwork(network);
                    } else {
                        bindProcessNetwork(network);
                    }
                }
            }
        }
    }


    /**
     * Must run before any binding or SSID lookup; context is static, so the latest init's context
     * is shared.
     */
    boolean init(Context context) {
        WifiNetworkManager.context = context;
        this.wifiManager = (WifiManager)WifiNetworkManager.context.getSystemService(Context.WIFI_SERVICE);
        this.connectivityManager = (ConnectivityManager)WifiNetworkManager.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return true;
    }

    boolean isReady() {
        return true;
    }

    /*
    Returns the Service Set Identifier (SSID) of the current 802.11 network.

    If the SSID can be decoded as UTF-8, it will be returned surrounded by double quotation marks.
    Otherwise, it is specified by the hex string of the underlying byte array.
     */

    String getCurrentSsid() {
        // Returns an empty string before init or when no connection info exists; otherwise returns
        // the raw, possibly quoted SSID.
        String result = "";
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                result = wifiInfo.getSSID();
            }
        }
        return result;
    }

    /**
     * bindNetworkBySsid strips the quotes, so the raw SSID can be passed as is.
     */
    void bindCurrentSsid() {
        bindNetworkBySsid(getCurrentSsid());
    }

}
