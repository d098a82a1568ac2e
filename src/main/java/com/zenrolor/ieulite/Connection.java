/*
 * Holds one saved connection entry: a device name, an IP address and an authentication key, plus a
 * reference back to the ConnectionGroup that owns it. The setters are package-private, so only
 * code in this package can change an entry, and ConnectionGroup.addConnection is what sets the
 * group. The static limits and the address check let callers validate input before building an
 * entry, and the address check is delegated to the shared IEU_SearchDev instance.
 */
package com.zenrolor.ieulite;

public class Connection
{

																						// 接続所属するグループ
	private ConnectionGroup	group = null;
	
																						// 接続先デバイス名
	private String name;
	
																						// IPアドレス
	private String address;
																						// 認証キー
	private String key;
	
	
	
																						// 最大文字数を取得する
	public static int getNameLimit()
	{
		// Neither the constructor nor setName checks this limit, so 32 characters is enforced only
		// where callers compare against it.
		return 32;
	}
	
	
																						// IPアドレスとして有効か
	public static boolean isValidIpAddress(String ipStr)
	{
		// Validation goes to the shared search-device object, so this static check and device
		// search apply one rule for what counts as an address.
		IEU_SearchDev	sharedDev = IEU_SearchDev.sharedSearchDevice();
		boolean	rtnValue = sharedDev.isValidIpAddress(ipStr);
		return rtnValue;
	}
	
	
																						// 最大文字数を取得する
	public static int getKeyLimit()
	{
		return 32;
	}

																						// 接続グループを設定する
	void setGroup(ConnectionGroup parent)
	{
		// ConnectionGroup.addConnection calls this; ConnectionGroup.removeConnection does not
		// clear it, so a removed entry still names its old group.
		this.group = parent;
	}
	
	
																						// 接続名を変更する
	void setName(String newName)
	{
		this.name = newName;
	}
	
	
																						// 接続所属するグループを取得する
	public ConnectionGroup getGroup()
	{
		return this.group;
	}
	
	
	
																						// IPアドレスを変更する
	void setAddress(String newAddress)
	{
		this.address = newAddress;
	}

	
																						// 接続名を取得する
	public String getName()
	{
		return this.name;
	}
	
	/**
	 * Package-private, so entries are created only inside this package; no argument is checked
	 * against the limits or the address rule.
	 */
	Connection(String name, String address, String key)
	{																					// 接続名を指定してインスタンスを初期化する.
		this.name = name;
		this.address = address;
		this.key = key;
	}

	
																						// 認証キーを変更する
	void setKey(String newKey)
	{
		this.key = newKey;
	}
	
																						// IPアドレスを取得する
	public String getAddress()
	{
		return this.address;
	}

	
																						// 認証キーを取得する
	public String getKey()
	{
		return this.key;
	}
	
}
