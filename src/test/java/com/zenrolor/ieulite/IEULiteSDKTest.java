/*
 * Checks that the ITS starts with multi-connection and presentation interrupts on, that startup
 * keeps the first context it gets, and that after cleanup a new startup takes the new context.
 */
package com.zenrolor.ieulite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContextWrapper;

import org.junit.Test;

public class IEULiteSDKTest extends StandInTestBase {

	@Test
	public void startsWithMainActivitysDefaultsOnceAndAgainAfterCleanup() {
		assertTrue(IEU_ITS.sharedITS().enabledMultiConnection());
		assertTrue(IEU_ITS.sharedITS().enabledInterruptPresentation());

		ContextWrapper other = new ContextWrapper(context);
		IEULiteSDK.sharedSDK().startup(other);
		// The second startup is ignored, so the shared connection still holds the test's own
		// context.
		assertSame(context, IEU_EasyConnection.mContextMain);

		// Easy connection is off, so no scan receiver is registered: cleanup must not throw.
		assertTrue(IEULiteSDK.sharedSDK().cleanup());
		IEULiteSDK.sharedSDK().startup(other);
		assertSame(other, IEU_EasyConnection.mContextMain);
		// After the restart, the projector at this address is still found under its name.
		assertEquals("Projector-A", find("127.0.0.2").name());
	}
}
