package com.zenrolor.ieulite;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Provides a singleton class that manages all network interfaces
 * that are currently up
 */
public class NetworkInterfaces {
    private static NetworkInterfaces instance;
    private List interfaces = new ArrayList();

    private NetworkInterfaces() {
    }

    public static NetworkInterfaces getInstance() {
        if (instance == null) instance = new NetworkInterfaces();
        return instance;
    }

    /**
     * collect the network interfaces that are currently up
     * @return this instance
     */
    NetworkInterfaces refreshInterfaces() {
        // Clears first, so the list holds only interfaces that are up at this call; on
        // SocketException, entries added before the failure remain.
        interfaces.clear();
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                if (intf.isUp())
                interfaces.add(new NetworkInterfaceWrapper(this, intf));
            }

        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return this;
    }
    /**
     * Returns the live list, which the next refreshInterfaces call clears and refills.
     */
    List getInterfaces() {
        return interfaces;
    }

    /**
     * @return the fixed name of the WiFi interface
     */
    public String getWifiInterfaceName() {
        // The name is fixed and is not read from the refreshed list.
        return "wlan0";
    }

}
