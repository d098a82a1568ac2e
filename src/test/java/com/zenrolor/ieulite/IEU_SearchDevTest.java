/*
 * Checks device search. Broadcast finds each projector once with its name and status, while
 * unicast, range and selected searches report only their addresses. Favourites, history and the
 * selected device outlast an SDK restart, and the tests also cover the PIN check and IP address
 * validation. found() reads and then clears the list, so each later search is counted alone.
 */
package com.zenrolor.ieulite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class IEU_SearchDevTest extends StandInTestBase {

	private final IEU_SearchDev search = IEU_SearchDev.sharedSearchDevice();

	/**
	 * Returns the found devices' IPv4 strings in found order, then clears them so the next search
	 * in the test starts from none.
	 */
	private String[] found() {
		idle();
		IEU_Device[] devices = search.foundDevices();
		String[] ips = new String[devices.length];
		for (int i = 0; i < devices.length; i++) ips[i] = devices[i].ipV4AddrStr();
		search.clearFoundDevices();
		return ips;
	}

	@Test
	public void broadcastReportsEveryProjectorOnceWithNameAndStatus() {
		search.startSearchByBroadcast(this);
		// A second broadcast reports start and finish but nothing newly found, so the count stays
		// at three.
		search.startSearchByBroadcast(this);
		idle();

		IEU_Device[] devices = search.foundDevices();
		assertEquals(3, devices.length);
		assertEquals("Projector-A", devices[0].name());
		assertEquals("127.0.0.2", devices[0].ipV4AddrStr());
		assertEquals("Available", devices[0].searchStateStr());
		// The projector at index 2 is in standby and therefore not available.
		assertEquals("Standby", devices[2].searchStateStr());
		assertTrue(devices[0].isAvailable());
		assertFalse(devices[2].isAvailable());
		assertEquals(Arrays.asList("start", "found", "found", "found", "finish", "start", "finish"), events);
	}

	@Test
	public void unicastRangeAndSelectedReportOnlyTheirAddresses() {
		search.startSearchByUnicast("wlan0", "127.0.0.3", this);
		assertArrayEquals(new String[] {"127.0.0.3"}, found());

		// The range from .3 to .9 yields only .3 and .4.
		search.startSearchByRange("wlan0", "127.0.0.3", "127.0.0.9", this);
		assertArrayEquals(new String[] {"127.0.0.3", "127.0.0.4"}, found());

		search.setSelectedDevice(find("127.0.0.4"));
		// Clearing the found devices keeps the selection, which the selected-device search then
		// uses.
		search.clearFoundDevices();
		search.startSearchBySelectedDevices("wlan0", this);
		assertArrayEquals(new String[] {"127.0.0.4"}, found());
	}

	@Test
	public void favouritesHistoryAndSelectionSurviveARestart() {
		find("127.0.0.2").addFavorite();
		search.addDeviceToHistory(new IEU_Device[] {find("127.0.0.3")});
		search.setSelectedDevice(find("127.0.0.4"));
		search.clearFoundDevices();

		IEULiteSDK.sharedSDK().cleanup();
		// Dropping the singleton makes sharedSearchDevice build a new one, so what it reports
		// below was not held by the old instance.
		IEU_SearchDev.instance = null;
		IEULiteSDK.sharedSDK().startup(context);
		IEU_SearchDev restarted = IEU_SearchDev.sharedSearchDevice();

		assertEquals("Projector-A", restarted.foundDevicesWithFavorites()[0].name());
		assertEquals("Projector-B", restarted.foundDevicesWithHistory()[0].name());
		assertEquals("127.0.0.4", restarted.selectedDevices()[0].ipV4AddrStr());

		restarted.startSearchByFavoriteDevices(this);
		assertArrayEquals(new String[] {"127.0.0.2"}, found());
		restarted.startSearchByHistoryDevices(this);
		assertArrayEquals(new String[] {"127.0.0.3"}, found());
	}

	@Test
	public void pinIsCheckedAgainstTheProjectorsSecurePin() {
		IEU_Device device = find("127.0.0.4");
		// Projector .4 has PIN 1234; only that PIN matches, and a wrong PIN finds no device.
		assertTrue(device.isAvailablePIN());
		assertFalse(device.isEqualToPIN("4321"));
		assertEquals(0, search.foundDevicesWithPIN("4321").length);
		assertTrue(device.isEqualToPIN("1234"));
		assertEquals("1234", device.connectionInfo().pinCode);
		// Projector .3 has no PIN available.
		assertFalse(find("127.0.0.3").isAvailablePIN());
	}

	@Test
	public void ipAddressValidation() {
		assertTrue(search.isValidIpAddress("127.0.0.2"));
		assertFalse(search.isValidIpAddress("127.0.0.1"));
		assertFalse(search.isValidIpAddress("0.0.0.0"));
		assertFalse(search.isValidIpAddress("255.255.255.255"));
		assertFalse(search.isValidIpAddress("192.168.1"));
		assertFalse(search.isValidIpAddress("192.168.1.256"));
		assertFalse(search.isValidIpAddress("192.168.a.1"));
	}
}
