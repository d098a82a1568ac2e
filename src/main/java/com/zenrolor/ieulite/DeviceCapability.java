package com.zenrolor.ieulite;

/**
 *	<p>
 *	デバイス機能フラグ;<br>
 *	Device Capability Flag
 *	</p>
 */
public enum DeviceCapability {
	
																				// ビデオ機能を表す.
	PICTURE(1),
	
																				// サウンド機能を表す.
	SOUND(2),
	
																				// 入力端子切り替え機能を表す.
	SOURCE(3),
	
																				// 電源オンオフ機能を表す.
	POWEROFF(5),
	
																				// サーバー機能.
	SERVER(8),
	
																				// デバイスの情報を参照する機能.
	CONNECTIONINFO(9),
	
																				// PIN認証機能.
	PIN_AUTHENTICATION(12);
	
	
																				// フラグにこの機能のビットが立っているか
	boolean includes(int flags) {
		// bitValue is a 1-based bit position. SOUND(2) tests mask 2, and PIN_AUTHENTICATION(12)
		// tests 1 << 11 = 2048.
		boolean rtnValue = ((1 << (bitValue - 1)) & flags) != 0;
		return rtnValue;
	}
	
	DeviceCapability(int value) {
		this.bitValue = value;
	}
	
	// Device Capability フラグ用のビット位置を保持する.
	int bitValue;
}
