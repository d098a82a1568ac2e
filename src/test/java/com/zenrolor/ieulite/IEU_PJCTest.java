/*
 * Sends each projector control command to a connected device. Each one must get exactly one result
 * carrying the command's function and error id, and the change it made to volume, source or power
 * is checked. The second test checks that each result goes to the delegate its command was sent
 * with, and that a command sent with none gives this test nothing.
 */
package com.zenrolor.ieulite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Test;

public class IEU_PJCTest extends StandInTestBase {

	/**
	 * Takes the single pending result and fails if none or several arrived. It checks the function
	 * and removes the result, so the next call starts from an empty list.
	 */
	private IEU_PJCResult only(PjcFunction function) {
		idle();
		assertEquals(1, results.size());
		IEU_PJCResult result = results.remove(0);
		assertEquals(function, result.functionId());
		return result;
	}

	@Test
	public void eachCommandIsAnsweredOnceAndChangesTheProjector() {
		IEU_Device device = connect("127.0.0.2");

		device.send_SetVolume(this, 15);
		assertSame(device, only(PjcFunction.PJC_FNC_SET_VOLUME).device());
		// The handle a result names may be a copy of the device's.
		byte[] handle = IEU_PJC.sharedPJC().pjcHandle(device).clone();
		// A result built from a cloned handle still maps to the same device, so the lookup matches
		// handle contents rather than the array object.
		assertSame(device, new IEU_PJCResult(this, handle, PjcFunction.PJC_FNC_SET_VOLUME, 1, 15).device());
		assertEquals(15, device.volume());
		device.send_IncVolume(this);
		// Increment from 15 reports 16, and the decrement below takes the volume back to 15.
		assertEquals(16, only(PjcFunction.PJC_FNC_INC_VOLUME).result());
		device.send_DecVolume(this);
		only(PjcFunction.PJC_FNC_DEC_VOLUME);
		assertEquals(15, device.volume());
		// One above the maximum is refused with error 3, and the volume stays at 15.
		device.send_SetVolume(this, device.maximumVolume() + 1);
		assertEquals(3, only(PjcFunction.PJC_FNC_SET_VOLUME).errorId());
		assertEquals(15, device.volume());

		device.send_MuteSound(this);
		assertEquals(1, only(PjcFunction.PJC_FNC_MUTE_SOUND).errorId());
		device.send_ResumeSound(this);
		only(PjcFunction.PJC_FNC_RESUME_SOUND);
		device.send_MutePicture(this);
		only(PjcFunction.PJC_FNC_MUTE_PICTURE);
		device.send_FreezePicture(this);
		only(PjcFunction.PJC_FNC_FREEZE_PICTURE);
		device.send_ResumePicture(this);
		only(PjcFunction.PJC_FNC_RESUME_PICTURE);

		assertArrayEquals(new String[] {"Computer", "HDMI1", "HDMI2", "Video"}, device.sources());
		// Index 2 of the source list is HDMI2, which becomes the selected source at index 2.
		device.send_SelectSource(this, device.sourceTypeAtIndex(2));
		only(PjcFunction.PJC_FNC_CHG_SRC);
		assertEquals("HDMI2", device.selectedSourceName());
		assertEquals(2, device.indexOfSelectedSource());

		// One info request covers every connected projector and gives a single result.
		IEU_PJC.sharedPJC().send_GetDevicesInfo(this, IEU_ITS.sharedITS().connectedProjectors(), Locale.JAPAN);
		only(PjcFunction.PJC_FNC_GET_ALL_INFO_ALL_PJ);

		device.send_PowerOff(this);
		assertEquals(1, only(PjcFunction.PJC_FNC_POWER_OFF).errorId());
		// After power off, no projector is enabled and a volume command fails with error 2.
		assertTrue(events.contains("didDevicesPowerOff 0"));
		assertEquals(0, IEU_ITS.sharedITS().countOfEnabledProjectors());
		device.send_SetVolume(this, 5);
		assertEquals(2, only(PjcFunction.PJC_FNC_SET_VOLUME).errorId());
		device.send_PowerOn(this);
		assertEquals(1, only(PjcFunction.PJC_FNC_POWER_ON).errorId());
	}

	@Test
	public void resultsReachTheirDelegatesInOrderAndNoneWithout() {
		IEU_Device device = connect("127.0.0.2");
		IEU_PJCResult[] second = new IEU_PJCResult[1];
		// A second delegate that keeps the result it receives and returns true.
		IEU_PJCDelegate other = r -> { second[0] = r; return true; };

		device.send_GetVolume(this);
		device.send_MuteSound(other);
		device.send_ResumeSound(null);
		idle();

		assertEquals(PjcFunction.PJC_FNC_MUTE_SOUND, second[0].functionId());
		// Only the GET_VOLUME result reached this test, so each result went to its own delegate.
		assertEquals(PjcFunction.PJC_FNC_GET_VOLUME, only(PjcFunction.PJC_FNC_GET_VOLUME).functionId());
	}
}
