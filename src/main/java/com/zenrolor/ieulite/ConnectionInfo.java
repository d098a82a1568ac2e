package com.zenrolor.ieulite;

/**
 * What a user needs to join a projector by hand, as IEU_SearchDev gathers it. Any field may be
 * null: the PIN until one was matched, the SSID and security key on a wired or infrastructure LAN.
 */
public class ConnectionInfo {
	public final String projectorName;
	public final String projectorIp;
	public final String pinCode;
	public final String ssid;
	public final String securityKey;

	ConnectionInfo(String projectorName, String projectorIp, String pinCode, String ssid, String securityKey) {
		this.projectorName = projectorName;
		this.projectorIp = projectorIp;
		this.pinCode = pinCode;
		this.ssid = ssid;
		this.securityKey = securityKey;
	}
}
