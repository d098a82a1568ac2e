/*
 * Orders IEU_Device objects newest first by lastConnectedDate: times of 2000 and 1000 give -1, so
 * the 2000 device sorts ahead, and equal times give 0.
 */
package com.zenrolor.ieulite;

import java.util.Comparator;

class DeviceLastConnectedComparator implements Comparator
{

	@Override
	public int compare(Object o1, Object o2) {
		return compareByLastConnected((IEU_Device)o1, (IEU_Device)o2);
	}

	public int compareByLastConnected(IEU_Device obj1, IEU_Device obj2)
	{
		int		rtnValue = 0;
		long	aConnectedDate = obj1.lastConnectedDate().getTime();
		long	bConnectedDate = obj2.lastConnectedDate().getTime();
		
		// Explicit comparison avoids the int overflow that subtracting two long times could cause.
		if (aConnectedDate > bConnectedDate) {
			rtnValue = -1;
		} else if (aConnectedDate < bConnectedDate) {
			rtnValue = 1;
		}
		
		return rtnValue;
	}
}
