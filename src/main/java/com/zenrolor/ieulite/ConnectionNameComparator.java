/*
 * Orders Connection objects by name, ignoring case, for ConnectionGroup.sortConnections; a null
 * name throws NullPointerException.
 */
package com.zenrolor.ieulite;

import java.util.Comparator;

class ConnectionNameComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		return compareByName((Connection)o1, (Connection)o2);
	}

	public int compareByName(Connection obj1, Connection obj2) {
		String aName = obj1.getName();
		String bName = obj2.getName();
		int rtnValue = aName.compareToIgnoreCase(bName);
		return rtnValue;
	}
}
