/*
 * Base for SDK-level tests: before each test it sets the projector list property and the SDK
 * defaults, starts the SDK on the Robolectric application and clears found devices, then sends
 * System.out into a buffer so projectorLog returns only what was printed after startup. Subclasses
 * call find or connect, which drive the SDK and run the main looper so its callbacks arrive here.
 * Every listener and delegate method records a string in events or a result in results and returns
 * true. After each test System.out is restored before the devices are removed and the SDK is
 * cleaned up.
 */
package com.zenrolor.ieulite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the SDK on the stand-in native library with three stand-in projectors, as MainActivity
 * starts it, and records what the SDK reports back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTestBase implements SearchDevListener, DeviceOptionQuery, IEU_PJCDelegate, CaptureListener {
	/**
	 * Three semicolon-separated entries, each a name, an address after @, then comma-separated
	 * options; those addresses are what find and connect are given. startSdk sets the property
	 * before startup is called.
	 */
	static final String PROJECTORS = "Projector-A@127.0.0.2,pin=2468;Projector-B@127.0.0.3,password=secret;Projector-C@127.0.0.4,pin=1234,off";

	/**
	 * Callback names in arrival order; the ITS callbacks add their argument after one space, e.g.
	 * "didDeviceJoined 0", so tests compare against exactly these strings.
	 */
	final List<String> events = new ArrayList<>();
	final List<IEU_PJCResult> results = new ArrayList<>();
	Application context;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream originalOut;

	@Before
	public void startSdk() {
		System.setProperty("ieu.standin.projectors", PROJECTORS);
		context = RuntimeEnvironment.getApplication();
		// These defaults are set before startup is called.
		IEULiteSDK.setDefalutValue("its.enabledInterrupt", true);
		IEULiteSDK.setDefalutValue("its.enableMultiConnection", true);
		IEULiteSDK.setDefalutValue("its.initialMute", false);
		IEULiteSDK.setDefalutValue("easycon.useEasyCon", false);
		IEULiteSDK.sharedSDK().startup(context);
		// Cleared after startup, so find only matches devices found during this test.
		IEU_SearchDev.sharedSearchDevice().clearFoundDevices();
		// Captured after startup, so anything printed during startup stays on the console and is
		// not in projectorLog; the replacement stream flushes on every println.
		originalOut = System.out;
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void cleanupSdk() {
		// Restored first, so if a later step throws, output already goes to the console again.
		System.setOut(originalOut);
		IEU_ITS.sharedITS().removeAllDevices();
		IEULiteSDK.sharedSDK().cleanup();
	}

	/** What the stand-in projectors logged since the test began. */
	String projectorLog() {
		return out.toString();
	}

	static void idle() {
		// Runs the tasks queued and due on the main looper, where the SDK's callbacks are
		// delivered; each step that needs those callbacks calls this.
		shadowOf(Looper.getMainLooper()).idle();
	}

	IEU_Device find(String ip) {
		// Unicast search over the interface named wlan0 to this one address, with this object as
		// listener; idling lets the results arrive before the list is read.
		IEU_SearchDev.sharedSearchDevice().startSearchByUnicast("wlan0", ip, this);
		idle();
		// Matches by the exact dotted address; an address missing from PROJECTORS ends in the
		// AssertionError below.
		for (IEU_Device device : IEU_SearchDev.sharedSearchDevice().foundDevices()) {
			if (device.ipV4AddrStr().equals(ip)) return device;
		}
		throw new AssertionError("no projector at " + ip);
	}

	/** Puts the projector at ip in an ITS session and connects it, as ProjectorManager does. */
	IEU_Device connect(String ip) {
		IEU_Device device = find(ip);
		// The delegate is set before prepareDevice so isEnabledFor and the join callbacks are
		// recorded here; isEnabledFor answers true, so every prepare status is allowed.
		IEU_ITS.sharedITS().setDelegate(this);
		IEU_ITS.sharedITS().prepareDevice(device);
		idle();
		IEU_ITS.sharedITS().connectToAllProjectors();
		idle();
		return device;
	}

	@Override public void onSearchStart(IEU_SearchDev searchDev) { events.add("start"); }
	@Override public void onSearchStop(IEU_SearchDev searchDev) { events.add("found"); }
	@Override public void onSearchUpdate(IEU_SearchDev searchDev) { events.add("finish"); }

	@Override public boolean isEnabledFor(ITSPrepareStatus status) { events.add(status.name()); return true; }
	@Override public boolean didDeviceJoined(int index) { return event("didDeviceJoined", index); }
	@Override public boolean didDeviceSuspended(int index) { return event("didDeviceSuspended", index); }
	@Override public boolean didDeviceResumed(int index) { return event("didDeviceResumed", index); }
	@Override public boolean didDeviceResumed1st(int index) { return event("didDeviceResumed1st", index); }
	@Override public boolean didDeviceDisconnected(int index) { return event("didDeviceDisconnected", index); }
	@Override public boolean didDeviceDisconnectedAll(int index) { return event("didDeviceDisconnectedAll", index); }
	@Override public boolean didDevicesPowerOff(int index) { return event("didDevicesPowerOff", index); }
	@Override public boolean didLostAllDevices(int index) { return event("didLostAllDevices", index); }
	@Override public boolean didDisplayChanged(int index) { return event("didDisplayChanged", index); }
	@Override public boolean didViewChanged(int index) { return event("didViewChanged", index); }
	@Override public boolean didCapsChanged(int index) { return event("didCapsChanged", index); }
	@Override public boolean didInterrupted(boolean flag) { return event("didInterrupted", flag); }
	@Override public boolean didPowerOnDevices(boolean flag) { return event("didPowerOnDevices", flag); }
	@Override public boolean didAllDevicesRunningAll(boolean flag) { return event("didAllDevicesRunningAll", flag); }

	/**
	 * Shared recorder for the ITS callbacks: name and argument joined by one space, e.g.
	 * "didInterrupted true"; the answer is always true.
	 */
	private boolean event(String name, Object arg) {
		events.add(name + " " + arg);
		return true;
	}

	@Override public boolean didReceivePjcResult(IEU_PJCResult result) { results.add(result); return true; }

	@Override public boolean shouldStart(IEU_Capture capture) { events.add("shouldStart"); return true; }
	@Override public boolean shouldStop(IEU_Capture capture) { events.add("shouldStop"); return true; }
}
