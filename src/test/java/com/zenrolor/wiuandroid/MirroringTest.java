/*
 * Tests screen mirroring started from the home menu. grant taps the wireless row, answers the
 * capture permission request by hand and, if the app asked for AX_MirroringService, builds and
 * starts that service as the system would, then advances the main looper by 300 ms. The tests
 * check the busy state and row highlight, stopping by a second tap, a refused grant, a
 * configuration change with no projection, and the screen-off broadcast.
 */
package com.zenrolor.wiuandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.zenrolor.ieulite.AX_MirroringService;
import com.zenrolor.ieulite.MirroringController;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

public class MirroringTest extends AppTestBase {

	/**
	 * Set by each test before grant or rowsShowBusy reads it.
	 */
	private ContentsSelectActivity home;

	/** Taps the wireless row and answers the system's capture question; returns the service started. */
	private ServiceController<AX_MirroringService> grant(int answer) {
		ListView rows = home.findViewById(R.id.menulist);
		// getChildAt counts only visible rows, so position 4 is child 4 minus the first visible
		// position, e.g. child 2 when the list starts at row 2.
		rows.performItemClick(rows.getChildAt(4 - rows.getFirstVisiblePosition()), 4, 4);
		ShadowActivity.IntentForResult ask = shadowOf(home).getNextStartedActivityForResult();
		// The activity is expected to ask with request code 101.
		assertEquals(101, ask.requestCode);
		shadowOf(home).receiveResult(ask.intent, answer, new Intent());
		Intent started = shadowOf(home).getNextStartedService();
		// No service start means nothing was started; the refused-grant test expects null.
		if (started == null)
			return null;
		// The system starts the service the app asked for.
		ServiceController<AX_MirroringService> service = Robolectric.buildService(AX_MirroringService.class, started).create().startCommand(0, 1);
		// startCommand(0, 1) passes no flags and start id 1; idling 300 ms of looper time runs
		// delayed work posted at start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		return service;
	}

	private boolean rowsShowBusy() {
		ListView rows = home.findViewById(R.id.menulist);
		// Busy means row 0 is dimmed and row 4 carries the highlight colour; these child indexes
		// assume an unscrolled list.
		return rows.getChildAt(0).getAlpha() < 1f
				&& ((ColorDrawable) rows.getChildAt(4).getBackground()).getColor() == home.highlightColor;
	}

	@Test
	public void wirelessRowMirrorsTheScreenToTheProjectorUntilTappedAgain() throws Exception {
		connect();
		home = Robolectric.buildActivity(ContentsSelectActivity.class).setup().get();
		ServiceController<AX_MirroringService> service = grant(Activity.RESULT_OK);

		assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
		awaitLog("Projector-A (127.0.0.2) received frame");
		assertTrue(home.isBusy());
		assertTrue(rowsShowBusy());

		ListView rows = home.findViewById(R.id.menulist);
		// A second tap stops the service, and destroy then plays the system's part.
		rows.performItemClick(rows.getChildAt(4), 4, 4);
		assertEquals(AX_MirroringService.class.getName(), shadowOf(home).getNextStoppedService().getComponent().getClassName());
		service.destroy();
		idle();
		assertFalse(home.isBusy());
		assertFalse(rowsShowBusy());
	}

	@Test
	@Config(qualifiers = "land")
	public void onAShortScreenTheWirelessRowScrolledToIsTheOneHighlighted() {
		connect();
		home = Robolectric.buildActivity(ContentsSelectActivity.class).setup().get();
		ListView rows = home.findViewById(R.id.menulist);
		// In landscape, selecting row 4 scrolls the list, so the first visible position is above 0
		// and child indexes shift.
		rows.setSelection(4);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(rows.getFirstVisiblePosition() > 0);
		ServiceController<AX_MirroringService> service = grant(Activity.RESULT_OK);

		assertTrue(home.isBusy());
		View wireless = rows.getChildAt(4 - rows.getFirstVisiblePosition());
		assertEquals(home.highlightColor, ((ColorDrawable) wireless.getBackground()).getColor());
		service.destroy();
		idle();
		// Once the service ends, the highlight is cleared to colour 0.
		assertEquals(0, ((ColorDrawable) wireless.getBackground()).getColor());
	}

	@Test
	public void aRefusedGrantStartsNothing() {
		home = Robolectric.buildActivity(ContentsSelectActivity.class).setup().get();
		assertNull(grant(Activity.RESULT_CANCELED));
		assertFalse(home.isBusy());

		// Handed a refused grant, the SDK's service has no projection to rebuild on a rotation.
		assertTrue(MirroringController.getInstance().startMirroring(home, new Intent(), Activity.RESULT_CANCELED));
		AX_MirroringService service = Robolectric.buildService(AX_MirroringService.class, shadowOf(home).getNextStartedService()).create().startCommand(0, 1).get();
		service.onConfigurationChanged(new Configuration());
		assertFalse(MirroringController.getInstance().isRunning());
	}

	@Test
	public void theScreenGoingOffStopsMirroring() {
		connect();
		home = Robolectric.buildActivity(ContentsSelectActivity.class).setup().get();
		ServiceController<AX_MirroringService> service = grant(Activity.RESULT_OK);
		// The screen-off broadcast must make the service stop itself.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}
}
