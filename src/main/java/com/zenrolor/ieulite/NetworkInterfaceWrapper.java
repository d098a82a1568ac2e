/*
 * Holds one java.net interface together with the NetworkInterfaces collection that created it,
 * exposing the interface's name.
 */
package com.zenrolor.ieulite;

import java.net.NetworkInterface;

public class NetworkInterfaceWrapper {
    private NetworkInterface networkInterface;
    final NetworkInterfaces owner;

    public NetworkInterfaceWrapper(NetworkInterfaces networkInterfaces, NetworkInterface networkInterface) {
        owner = networkInterfaces;
        this.networkInterface = networkInterface;
    }

    String getName() {
        return networkInterface.getName();
    }
}
