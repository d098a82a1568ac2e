/*
 * Maps integer device-type codes to named kinds. fromCode scans every constant and falls back to
 * UNKNOWN for a code that matches none, so 7 gives UNKNOWN.
 */
package com.zenrolor.ieulite;

public enum DeviceType {
																						// デバイスの種類を確定できないことを示す.
	UNKNOWN(0),
	
																						// プロジェクタであることを示す.
	PROJECTOR(1),

																						// ディスプレイであることを示す.
	DISPLAY(2),
	
																						// メディアプレイヤーであることを示す.
	MPSTICK(3);
	
	DeviceType(int code) {
		this.code = code;
	}
	
	
																						// コード値に対応する種類を返す. 該当がなければUNKNOWN.
	static DeviceType fromCode(int deviceType) {
		DeviceType[] list = DeviceType.values();
		DeviceType rtnValue = UNKNOWN;
		for (int index = 0; index < list.length; index++) {
			// Code 0 matches UNKNOWN itself, which gives the same result as the fallback.
			if (list[index].code == deviceType) {
				rtnValue = list[index];
				break;
			}
		}
		return rtnValue;
	}
	
	
	int code;
}
