/*
 * Exercises the shared connection list: nested groups and connections are built and applied,
 * exported to bytes and imported back, read in flattened order and used to drive a device search.
 * Malformed import data is refused, and the list falls back to the root group alone.
 */
package com.zenrolor.ieulite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IEU_ConnectionListTest extends StandInTestBase {

	private final IEU_ConnectionList list = IEU_ConnectionList.sharedConnectionList();

	@Test
	public void editedListExportsImportsBackAndIsSearched() {
		ConnectionGroup root = list.rootGroup();
		assertTrue(list.addGroup("Hall", root));
		// A new group is reached through its parent's getGroups; it is the first child, so index
		// 0.
		ConnectionGroup hall = root.getGroups()[0];
		assertTrue(list.addGroup("Room 1", hall));
		ConnectionGroup room = hall.getGroups()[0];
		assertTrue(list.addConnection("Left", "127.0.0.3", "by the door", room));
		assertTrue(list.addConnection("Right", "127.0.0.4", "", hall));
		assertTrue(list.applyToEdit());

		// Export, import and a second export must give the same bytes, so the format round-trips
		// without loss.
		byte[] packed = list.exportData();
		assertTrue(list.importData(packed));
		assertArrayEquals(packed, list.exportData());
		// Three groups in all, with root first, then Hall, then Room 1, which carries id 2.
		ConnectionGroup[] groups = list.allConnectionGroups();
		assertEquals(3, groups.length);
		assertEquals("Room 1", groups[2].getName());
		assertEquals(2, groups[2].getId());
		// The third argument of addConnection is read back through getKey.
		assertEquals("by the door", groups[2].getConnections()[0].getKey());
		assertEquals("127.0.0.4", groups[1].getConnections()[0].getAddress());

		IEU_SearchDev.sharedSearchDevice().startSearchByConnectionList(this);
		idle();
		IEU_Device[] found = IEU_SearchDev.sharedSearchDevice().foundDevices();
		// Both listed addresses are searched, and the first one found answers as Projector-B.
		assertEquals(2, found.length);
		assertEquals("Projector-B", found[0].name());
	}

	@Test
	public void malformedDataResetsToAnEmptyRoot() {
		assertTrue(list.addGroup("Lobby", list.rootGroup()));
		// A failed import leaves only the root, with no groups, and in the second case no
		// connections either.
		assertFalse(list.importData(new byte[] {1, 3, 0, 1, 'x', 0}));
		assertEquals(1, list.allConnectionGroups().length);
		assertEquals(0, list.countOfGroups());
		// A connection before any group.
		assertTrue(list.addGroup("Lobby", list.rootGroup()));
		assertFalse(list.importData(new byte[] {2, 0, 1, 'a', 0, 9, '1', '2', '7', '.', '0', '.', '0', '.', '3', 0, 0, 0}));
		assertEquals(1, list.allConnectionGroups().length);
		assertEquals(0, list.countOfConnections());
	}
}
