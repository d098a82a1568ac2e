/*
 * Checks the ITS side of the SDK. A device that asks for a password is prepared until the right
 * one is set, then connected; a frame and a pointer are sent, and it is disconnected. A projector
 * that cannot be reached is refused, and capture settings are kept. Delegate events and the
 * projector log are the effects compared.
 */
package com.zenrolor.ieulite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Point;

import java.util.Arrays;

import org.junit.Test;

public class IEU_ITSTest extends StandInTestBase {

	private final IEU_ITS its = IEU_ITS.sharedITS();

	@Test
	public void passwordConnectSendPointAndDisconnect() {
		IEU_Device device = find("127.0.0.3");
		its.setDelegate(this);
		events.clear();

		// With no password and then a wrong one, prepare reports REQUIRE_PASSWORD; only "secret"
		// succeeds.
		its.prepareDevice(device);
		idle();
		its.setPassword("wrong");
		its.prepareDevice(device);
		idle();
		its.setPassword("secret");
		its.prepareDevice(device);
		idle();
		// The prepared device resumes, ends in transfer state and gives a 1280-wide resolution.
		its.connectToAllProjectors();
		idle();
		assertEquals(Arrays.asList("ITS_PREPARE_STATUS_REQUIRE_PASSWORD", "ITS_PREPARE_STATUS_REQUIRE_PASSWORD",
				"ITS_PREPARE_STATUS_SUCCESS", "didDeviceResumed1st 0", "didDeviceResumed 0"), events);
		assertEquals(1, its.countOfConnectedProjectors());
		assertEquals(device, its.connectedProjectors()[0]);
		assertEquals(ItsState.ITS_STATE_TRANSFER, device.itsState());
		assertEquals(1280, its.getResolution().width());

		events.clear();
		IEU_Capture.sharedCapture().setBitmap(Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888), this);
		// One 640 by 480 frame goes out as frame #1, and the pointer shown and then moved is
		// logged at 10,20.
		assertTrue(its.sendImage());
		IEU_Capture.sharedCapture().setPointer(Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888), new Point(0, 0));
		IEU_Capture.sharedCapture().showPointer();
		IEU_Capture.sharedCapture().movePointer(new Point(10, 20));
		idle();
		assertEquals(Arrays.asList("shouldStart", "shouldStop"), events);
		assertTrue(projectorLog(), projectorLog().contains("Projector-B (127.0.0.3) received frame 640x480 #1"));
		assertTrue(projectorLog(), projectorLog().contains("Projector-B (127.0.0.3) pointer 32x32 shown at 10,20"));

		its.disconnectAllProjectors();
		idle();
		assertEquals(0, its.countOfConnectedProjectors());
		assertEquals(ItsState.ITS_STATE_DISCONNECTED, device.itsState());
		// The events still hold just the two from the capture, so disconnecting adds none.
		assertEquals(2, events.size());
	}

	@Test
	public void aPoweredOffProjectorCannotConnect() {
		IEU_Device device = find("127.0.0.4");
		its.setDelegate(this);
		its.prepareDevice(device);
		idle();
		// The first event is left out of the comparison; the rest are found, finish and then a
		// cannot-connect status.
		assertEquals(Arrays.asList("found", "finish", "ITS_PREPARE_STATUS_ERR_CANNOT_CONNECT").toString(),
				events.subList(1, events.size()).toString());
		its.connectToAllProjectors();
		assertEquals(0, its.countOfConnectedProjectors());
	}

	@Test
	public void settingsAreKeptAndReadBack() {
		// setImageQuality reports 40 as accepted, and each setter's value reads back unchanged.
		assertTrue(its.setImageQuality(40));
		assertEquals(40, its.imageQuality());
		its.setMaxCaptureRate(15);
		assertEquals(15, its.maxCaptureRate());
		its.setScalingUp(true);
		assertTrue(its.scalingUp());
		its.setUserName("Presenter");
		assertEquals("Presenter", its.userName());
	}
}
