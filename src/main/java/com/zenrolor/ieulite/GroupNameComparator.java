/*
 * Orders ConnectionGroup objects by name, ignoring case, for ConnectionGroup.sortGroups; a null
 * name throws NullPointerException.
 */
package com.zenrolor.ieulite;

import java.util.Comparator;

class GroupNameComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2)
	{
		return compareByName((ConnectionGroup)o1, (ConnectionGroup)o2);
	}

	public int compareByName(ConnectionGroup obj1, ConnectionGroup obj2)
	{
		String aName = obj1.getName();
		String bName = obj2.getName();
		int rtnValue = aName.compareToIgnoreCase(bName);
		
		return rtnValue;
	}
}
