/*
 * Builds a tree of connection groups in which each group keeps ordered lists of child groups and
 * connections, and adding either one also sets its reference back to this group. Id 0 marks the
 * root. Removal matches by identity, not by name, and leaves the removed item's back-reference
 * unchanged. getAllConnections collects the connections of every group that
 * IEU_ConnectionList.recursiveConnectionGroups returns for this group. The public getters return
 * new arrays, so changing them does not change the lists.
 */
package com.zenrolor.ieulite;

import java.util.ArrayList;
import java.util.Collections;

public class ConnectionGroup
{
	
	/**
	 *	<p>
	 *	[JP]
	 *	最大深さを取得する
	 *	<br>
	 *	Gets maximum depth.
	 *	</p>
	 */
	public static int getDepthLimit() {
		// The limit is only reported here; addGroup does not check nesting depth against it.
		return 64;
	}
																						// 所属する接続グループ
	void setParent(ConnectionGroup parentGroup) {
		 this.parent = parentGroup;
	}
	
	
																						// 接続を追加する
	void addConnection(Connection connection) {
		// The back-reference is set before the add, so the connection already names this group
		// when it appears in the list; adding the same connection twice lists it twice.
		connection.setGroup(this);
		connections.add(connection);
	}
	
	
																						// 子グループを追加する
	void addGroup(ConnectionGroup childGroup) {
		// The parent is set first, as in addConnection, and duplicates are not rejected.
		childGroup.setParent(this);
		groups.add(childGroup);
	}
																						// このグループを展開しているか
	void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
	
	
																						// 子グループを削除する
	boolean removeGroup(ConnectionGroup connectionGroup) {
		boolean rtnValue = false;
		// Children are compared with ==, so two groups with equal names stay distinct; only the
		// first match is removed, and false means the group was not a direct child.
		for (int index = 0; index < groups.size(); index++) {
			if (connectionGroup == groups.get(index)) {
				groups.remove(index);
				rtnValue = true;
				break;
			}
		}
		return rtnValue;
	}
	
	
																						// 接続を削除する
	boolean removeConnection(Connection connection) {
		boolean		rtnValue = false;
		for (int index = 0; index < connections.size(); index++) {
			if (connection == connections.get(index)) {
				connections.remove(index);
				rtnValue = true;
				break;
			}
		}
		return rtnValue;
	}
																						// グループ名を新しい値で更新する
	void setName(String newName) {
		this.name = newName;
	}
	
	
																						// 名前がユニークであればtrueを、重複があればfalseを返す
	boolean isNameUnique(String name) {
		// Only direct child names are checked, with case-sensitive equals: given a child named
		// "Lab", the name "lab" returns true.
		boolean rtnValue = true;
		for (int index = 0; index < groups.size(); index++) {
			ConnectionGroup	obj = (ConnectionGroup) groups.get(index);
			if (obj.getName().equals(name)) {
				rtnValue = false;
				break;
			}
		}
		return rtnValue;
	}
	
	
	
	/**
	 * A new group has no parent, empty lists and starts expanded; addGroup sets the parent later.
	 */
	ConnectionGroup(String name, int id) {
		 this.id = id;
		 this.parent = null;
		 this.groups = new ArrayList(0);
		 this.connections = new ArrayList(0);
		 this.expanded = true;
		 this.name = name;
	}
	
	
																						// ルートグループか
	boolean isRoot() {
		// Only the id decides this, not the parent, so a nested group created with id 0 also
		// counts as root.
		return (0 == this.id);
	}
	
	
																						// 接続を取得する
	public Connection[] getConnections() {
		return (Connection[]) connections.toArray(new Connection[0]);
	}
	
	
																						// 子グループを名前順に並べる
	void sortGroups() {
		// GroupNameComparator ignores case, so "beta" sorts before "Gamma".
		Collections.sort(groups, new GroupNameComparator());
	}
	
	
																						// 接続を名前順に並べる
	void sortConnections() {
		Collections.sort(connections, new ConnectionNameComparator());
	}
	
	
	
	public boolean isExpanded() {
		return expanded;
	}
	
	
																						// 配下の全グループに所属する接続を取得する
	public Connection[] getAllConnections()
	{
		ArrayList connectionContainer = new ArrayList(0);
		ArrayList groupContainer = new ArrayList(0);
		// groupContainer starts empty and is handed over with this group; the connections of each
		// returned group are appended in the order the groups come back.
		ArrayList recursiveGroups = IEU_ConnectionList.sharedConnectionList().recursiveConnectionGroups(groupContainer, this);
		for (int index = 0; index < recursiveGroups.size(); index++) {
			ConnectionGroup tmpGroup = (ConnectionGroup) recursiveGroups.get(index);
			Connection[] tmpArray = tmpGroup.getConnections();
			for (int i = 0; i < tmpArray.length; i++) {
				connectionContainer.add(tmpArray[i]);
			}
		}
		Connection[] rtnValue = (Connection[]) connectionContainer.toArray(new Connection[0]);
		return rtnValue;
	}
	
	
	public int getId()
	{
		return this.id;
	}
	
	
																						// Identifier
	private int id;
																						// 所属する接続グループ
	private ConnectionGroup parent;
																						// グループ名
	private String name;
																						// 子グループの配列
	private ArrayList groups;
																						// グループに所属する接続
	private ArrayList connections;
																						// 展開しているかどうかを示す
	private boolean expanded;

	public ConnectionGroup getParent()
	{
		return this.parent;
	}

	public ConnectionGroup[] getGroups()
	{
		return (ConnectionGroup[]) groups.toArray( new ConnectionGroup[0]);
	}

	public String getName()
	{
		return name;
	}
	
}
