/*
 * Copies the fields of an IEU_Device into a Serializable value so the device can be stored and
 * rebuilt later. toDevice creates a new IEU_Device from the copied fields, and anything the device
 * holds beyond these nine fields is not carried over.
 */
package com.zenrolor.ieulite;

import java.io.Serializable;
import java.util.Date;

class DeviceSnapshot implements Serializable {
	
	/**
	 * The device is read once here, so changes made to it afterwards do not reach the snapshot.
	 */
	DeviceSnapshot(IEU_Device device) {
		name = device.name();
		ipAddress = device.ipV4AddrStr();
		subnetMask = device.ipV4MaskStr();
		macAddress = device.macAddress();
		horResolution = device.horResolution();
		verResolution = device.verResolution();
		searchState = device.searchState();
		searchStateStr = device.searchStateStr();
		// The Date is kept as the device returns it; it is not copied here.
		lastConnectedDate = device.lastConnectedDate();
	}
	
	/**
	 * Fields the constructor does not take are restored through setAttribute, under the keys
	 * IEU_SearchDev reads them by.
	 */
	IEU_Device toDevice() {
		IEU_Device device = new IEU_Device(name, ipAddress, subnetMask, macAddress, horResolution, verResolution);
		device.setAttribute(searchState, IEU_SearchDev.SEARCH_STATUS);
		device.setAttribute(searchStateStr, IEU_SearchDev.SEARCH_STATUS_STR);
		device.setAttribute(lastConnectedDate, IEU_SearchDev.SEARCH_LAST_CONNECTED_DATE);
		return device;
	}
	
	private String	name;										// デバイス名
	private String	ipAddress;									// IPv4アドレス
	private String	subnetMask;									// サブネットマスク
	private String	macAddress;									// MACアドレス
	private int		horResolution;								// X軸の解像度
	private int		verResolution;								// Y軸の解像度
	private int		searchState;								// 検索状態を表す定数
	private String	searchStateStr;								// 検索状態を表す文字列
	private Date	lastConnectedDate;							// 最後に接続した日付
}
