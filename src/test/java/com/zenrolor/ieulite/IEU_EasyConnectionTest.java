/*
 * Drives easy connection against the shadow Wi-Fi manager. A scan shows the projector's network, a
 * wrong PIN fails, and the right PIN makes the SDK enable the projector's network; recoverNetwork
 * then returns to the network the phone was on before. The test acts as the phone's radio: once
 * the SDK enables the expected network, it fakes a completed connection. Each listener callback is
 * recorded as a word, so the order of outcomes can be compared.
 */
package com.zenrolor.ieulite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Pair;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowWifiInfo;

public class IEU_EasyConnectionTest extends StandInTestBase implements EasyConnectListener {

	private static final String PROJECTOR_SSID = "EZS-Projector-A";
	/**
	 * Each EasyConnectListener callback appends one word here, and the assertions compare the
	 * whole sequence.
	 */
	private final List<String> outcomes = new ArrayList<>();
	private WifiManager wifi;

	private int configure(String ssid) {
		WifiConfiguration config = new WifiConfiguration();
		// Wi-Fi configurations keep the SSID wrapped in double quotes.
		config.SSID = "\"" + ssid + "\"";
		// addNetwork returns the id that enableNetwork and getLastEnabledNetwork use.
		return wifi.addNetwork(config);
	}

	/** The phone's radio: joins a network once the SDK has enabled it. */
	private void joinWhenEnabled(int networkId, String ssid) throws Exception {
		// Polls up to 500 times at 10 ms, about five seconds, because the enable can come after
		// the call that asked for it.
		for (int i = 0; i < 500; i++) {
			idle();
			Pair<Integer, Boolean> enabled = shadowOf(wifi).getLastEnabledNetwork();
			if (enabled != null && enabled.first == networkId) {
				// Builds the connection info the manager will hand back: this SSID and id, a
				// completed supplicant state and an address.
				WifiInfo info = ShadowWifiInfo.newInstance();
				shadowOf(info).setSSID(ssid);
				shadowOf(info).setNetworkId(networkId);
				shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
				shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 9}));
				shadowOf(wifi).setConnectionInfo(info);
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("network " + ssid + " never enabled");
	}

	/** Robolectric hands out its own list, which the SDK clears: a fresh one for each scan. */
	private void scanFindsTheProjector() {
		ScanResult result = new ScanResult();
		result.SSID = PROJECTOR_SSID;
		result.capabilities = "[WPA2-PSK-CCMP]";
		shadowOf(wifi).setScanResults(new ArrayList<>(Arrays.asList(result)));
	}

	private void awaitOutcomes(int count) throws Exception {
		// Waits until count callbacks have arrived or about five seconds have passed; a shortfall
		// then shows up in the caller's assertEquals.
		for (int i = 0; i < 500 && outcomes.size() < count; i++) {
			idle();
			Thread.sleep(10);
		}
	}

	@Test
	public void joinsTheProjectorsNetworkWithItsPinAndRestores() throws Exception {
		wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// The phone starts on Office, so recoverNetwork has a network to return to.
		int office = configure("Office");
		wifi.enableNetwork(office, true);
		joinWhenEnabled(office, "Office");
		// The projector's network is only configured here and is not enabled before a PIN is
		// given.
		int projector = configure(PROJECTOR_SSID);

		IEU_EasyConnection easy = IEU_EasyConnection.sharedEasyConnection();
		easy.setUsingEasyCon(true);
		easy.setDelegate(this);

		scanFindsTheProjector();
		// PIN 1111 does not match, so started is followed by a pincode mismatch failure.
		easy.changeNetworkWithPIN("1111");
		awaitOutcomes(2);
		assertEquals(Arrays.asList("started", "failed ERROR_NOT_MATCH_PINCODE"), outcomes);

		outcomes.clear();
		// The SDK clears the scan list, so it is refilled before the second try.
		scanFindsTheProjector();
		easy.changeNetworkWithPIN("2468");
		// PIN 2468 matches, and the SDK's enable of the projector's network is answered with a
		// faked join.
		joinWhenEnabled(projector, PROJECTOR_SSID);
		awaitOutcomes(2);
		assertEquals(Arrays.asList("started", "succeeded"), outcomes);
		assertEquals(PROJECTOR_SSID, easy.currentSSID());

		outcomes.clear();
		// Goes back to Office, the network in use before the projector's.
		easy.recoverNetwork();
		joinWhenEnabled(office, "Office");
		awaitOutcomes(2);
		assertEquals(Arrays.asList("restore started", "restored"), outcomes);
		assertEquals("Office", easy.currentSSID());

		// With no one listening, a restore runs to its end all the same.
		easy.setDelegate(null);
		easy.recoverNetwork();
		// There are no outcomes to wait for, so it idles a fixed hundred rounds, about one second.
		for (int i = 0; i < 100; i++) {
			idle();
			Thread.sleep(10);
		}
		assertEquals("Office", easy.currentSSID());
	}

	@Override public void onStarted() { outcomes.add("started"); }
	@Override public void onFailed(String reason) { outcomes.add("failed " + reason); }
	@Override public void onCancelled(boolean connecting) { outcomes.add("cancelled"); }
	@Override public void onSucceeded() { outcomes.add("succeeded"); }
	@Override public void onProgress(String message) { outcomes.add("password for " + message); }
	@Override public void onRestoreStarted() { outcomes.add("restore started"); }
	@Override public void onRestoreFailed(String original) { outcomes.add("restore failed"); }
	@Override public void onRestoreSucceeded() { outcomes.add("restored"); }
}
