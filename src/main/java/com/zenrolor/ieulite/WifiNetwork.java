/*
 * Snapshot of one Wi-Fi scan result plus flags for whether it is connected and saved. The
 * constructor copies the SSID without quotes, the capability string and the signal level. It then
 * derives the secured flag by substring tests on the capabilities.
 */
package com.zenrolor.ieulite;

import android.net.wifi.ScanResult;

public class WifiNetwork {
    boolean connected = false;
    boolean saved = false;
    String ssid = "";
    private int level = -1;
    private boolean secured = false;
    private String capabilities = "";

    WifiNetwork(ScanResult scanResult, boolean connected, boolean saved) {
        this.connected = connected;
        this.saved = saved;
        //remove double quotes around ssid
        ssid = scanResult.SSID.replace("\"","");
        capabilities = scanResult.capabilities;
        // Must follow the capabilities assignment, because the has* checks read that field. Any of
        // the three substrings marks the network secured.
        secured = hasWep() || hasWpa() || hasEap();
        // ScanResult reports the level in dBm, so values are usually negative and a higher value
        // means a stronger signal.
        level = scanResult.level;
    }

    public boolean isConnected() {
        return connected;
    }

    public String getSsid() {
        return ssid;
    }

    int getLevel() {
        return level;
    }

    boolean isSecured() {
        return secured;
    }

    boolean hasWep() {
        return capabilities.contains("WEP");
    }

    boolean hasWpa() {
        // A substring test, so "WPA2" and similar entries also match.
        return capabilities.contains("WPA");

    }

    boolean hasEap() {
        return capabilities.contains("EAP");
    }
}
