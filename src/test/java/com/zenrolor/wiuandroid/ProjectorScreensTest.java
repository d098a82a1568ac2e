package com.zenrolor.wiuandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenrolor.ieulite.IEU_SearchDev;
import com.zenrolor.wiuandroid.pdfviewer.PDFActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ProjectorScreensTest extends AppTestBase {

	/**
	 * Builds the search screen through its whole lifecycle, then calls idle() so the device list
	 * is filled before any row is read.
	 */
	private ProjectorActivity search() {
		ProjectorActivity activity = Robolectric.buildActivity(ProjectorActivity.class).setup().get();
		idle();
		return activity;
	}

	/**
	 * Asks the adapter for a new view at the position rather than looking among the ListView's
	 * children, so the row exists whether or not the list was laid out. A click on it relies on
	 * the listener the adapter sets on the row view itself.
	 */
	private static View deviceRow(ProjectorActivity activity, int position) {
		ListView list = activity.findViewById(R.id.projector_devices);
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		// Throws ClassCastException if the id is not a TextView, and NullPointerException if the
		// row has no view with that id.
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Types into the latest dialog's field and presses OK. */
	private static void answer(String text) {
		// Takes whichever dialog was shown last, so the second of two prompts in a row is the one
		// answered.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's view is either a bare EditText or a layout whose login_password field takes
		// the text.
		EditText field = shadowOf(dialog).getView() instanceof EditText ? (EditText) shadowOf(dialog).getView()
				: (EditText) shadowOf(dialog).getView().findViewById(R.id.login_password);
		field.setText(text);
		// Clicking the real positive button runs the dialog's own listener, and idle() lets the
		// connection attempt it starts finish.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void lampAndMenuOpenTheSearchOrTheControlOfTheConnectedProjector() {
		PDFActivity viewer = Robolectric.buildActivity(PDFActivity.class).setup().get();
		// While nothing is connected, the lamp button starts the search screen.
		viewer.findViewById(R.id.lamp_button).performClick();
		assertEquals(ProjectorActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
		connect();
		// Once a projector is connected, the menu action starts the control screen for a result
		// instead.
		shadowOf(viewer).clickMenuItem(R.id.action_projector);
		ShadowActivity.IntentForResult control = shadowOf(viewer).getNextStartedActivityForResult();
		assertEquals(ProjectorControlActivity.class.getName(), control.intent.getComponent().getClassName());
		// The viewer starts control with request code 132.
		assertEquals(132, control.requestCode);
	}

	@Test
	public void searchListsTheProjectorsAndATapConnects() {
		ProjectorActivity activity = search();
		View row = deviceRow(activity, 0);
		assertEquals("Projector-A", text(row, R.id.device_name));
		assertEquals("127.0.0.2", text(row, R.id.device_address));
		assertEquals("Available", text(row, R.id.device_status));

		// A tap on a projector without a password connects at once and finishes the search screen.
		row.performClick();
		idle();
		assertTrue(ProjectorManager.getInstance().isConnected());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aProjectorWithAPasswordAsksForItAndRefusesAWrongOne() {
		ProjectorActivity activity = search();
		deviceRow(activity, 1).performClick();
		idle();
		// The wrong password leaves the manager disconnected, and the next answer() goes to
		// whichever dialog is latest.
		answer("wrong");
		assertFalse(ProjectorManager.getInstance().isConnected());
		answer("secret");
		assertTrue(ProjectorManager.getInstance().isConnected());
	}

	@Test
	public void connectByAddressFindsTheProjectorThereAndRefusesAnInvalidAddress() {
		ProjectorActivity activity = search();
		// The network has gone quiet since the search.
		IEU_SearchDev.sharedSearchDevice().clearFoundDevices();
		shadowOf(activity).clickMenuItem(R.id.action_connect_ip);
		answer("127.0.0.1");
		assertEquals(app.getString(R.string.projector_invalid_address), ShadowToast.getTextOfLatestToast());
		assertEquals(0, IEU_SearchDev.sharedSearchDevice().foundDevices().length);

		shadowOf(activity).clickMenuItem(R.id.action_connect_ip);
		answer("127.0.0.3");
		assertEquals("Projector-B", text(deviceRow(activity, 0), R.id.device_name));
	}

	/** A row of the control list as it is now: each status reply rebuilds the list. */
	private static View controlRow(ProjectorControlActivity control, int position) {
		// The control screen's list carries the platform id android.R.id.list.
		ListView rows = control.findViewById(android.R.id.list);
		return rows.getAdapter().getView(position, null, rows);
	}

	/** Connects and opens the projector's control screen. */
	private ProjectorControlActivity control() {
		connect();
		// The control screen is built only after connect(), and idle() lets its list fill before
		// the first row is read.
		ProjectorControlActivity control = Robolectric.buildActivity(ProjectorControlActivity.class).setup().get();
		idle();
		return control;
	}

	private static void tap(ProjectorControlActivity control, int position, int button) {
		// The row is fetched again on every tap because the list is rebuilt after each reply, and
		// idle() lets the command and the refresh finish.
		controlRow(control, position).findViewById(button).performClick();
		idle();
	}

	@Test
	public void controlScreenShowsAndChangesTheProjectorUntilShutdown() {
		ProjectorControlActivity control = control();
		assertEquals("Projector-A", text(controlRow(control, 0), R.id.settings_projector_name));
		assertEquals("127.0.0.2", text(controlRow(control, 0), R.id.settings_ip_address));
		assertEquals("Computer", text(controlRow(control, 2), R.id.settings_source_selected));

		tap(control, 2, R.id.settings_source_button);
		// Item 2 of the source chooser is HDMI2, which the manager then reports as source 2.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		idle();
		assertEquals(2, ProjectorManager.getInstance().getCurrentSource());
		assertEquals("HDMI2", text(controlRow(control, 2), R.id.settings_source_selected));

		// Each volume button steps by one from 10, so up gives 11 and down gives 10 again.
		tap(control, 4, R.id.volume_up_button);
		assertEquals(11, ProjectorManager.getInstance().getVolume());
		tap(control, 4, R.id.volume_down_button);
		assertEquals(10, ProjectorManager.getInstance().getVolume());
		SeekBar bar = controlRow(control, 4).findViewById(R.id.settings_main_volume_bar);
		// setProgress does not end a touch, so onStopTrackingTouch is called directly; that call
		// is what carries 17 to the projector and to the status text.
		bar.setProgress(17);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		idle();
		assertEquals(17, ProjectorManager.getInstance().getVolume());
		assertEquals("17", text(controlRow(control, 4), R.id.settings_main_volume_status));

		// The picture label in the footer fits on one line at this screen size.
		assertEquals(1, ((TextView) control.findViewById(R.id.footer_picture)).getLineCount());
		// Mute is pressed twice: the first press mutes the sound and the second resumes it, which
		// the log check below expects.
		for (int button : new int[] {R.id.footer_mute, R.id.footer_picture, R.id.footer_freeze, R.id.footer_mute}) {
			control.findViewById(button).performClick();
			idle();
		}
		// The log is passed as the assertion message so a failure shows what the projector
		// received.
		String log = projectorLog();
		assertTrue(log, log.contains("PJC_FNC_MUTE_SOUND done") && log.contains("PJC_FNC_MUTE_PICTURE done")
				&& log.contains("PJC_FNC_FREEZE_PICTURE done") && log.contains("PJC_FNC_RESUME_SOUND done"));

		// Shutdown sends power off, drops the connection and finishes the screen.
		tap(control, 6, R.id.settings_shutdown_button);
		assertTrue(projectorLog().contains("PJC_FNC_POWER_OFF done"));
		assertFalse(ProjectorManager.getInstance().isConnected());
		assertTrue(control.isFinishing());
	}

	@Test
	public void restartPowersTheProjectorOffAndOnAndResetEndsTheSession() {
		ProjectorControlActivity control = control();
		// Restart must log power off before power on.
		tap(control, 6, R.id.settings_reboot_button);
		String log = projectorLog();
		assertTrue(log, log.contains("PJC_FNC_POWER_OFF done") && log.indexOf("PJC_FNC_POWER_OFF done") < log.indexOf("PJC_FNC_POWER_ON done"));
		assertTrue(control.isFinishing());
		// After the restart, a new search shows the projector as Available.
		assertEquals("Available", text(deviceRow(search(), 0), R.id.device_status));

		// control() connects again before the reset is tried.
		control = control();
		tap(control, 6, R.id.settings_reset_button);
		assertFalse(ProjectorManager.getInstance().isConnected());
		assertTrue(control.isFinishing());
	}

	@Test
	public void aRecreatedControlScreenShowsItsPartsOnceAndDisconnectEndsTheSession() {
		connect();
		ActivityController<ProjectorControlActivity> screen = Robolectric.buildActivity(ProjectorControlActivity.class).setup();
		idle();
		// recreate() runs destroy and create again, so whatever onCreate puts in the footer and
		// the list must replace what is there; each container must hold exactly one child.
		screen.recreate();
		idle();
		ProjectorControlActivity control = screen.get();
		assertEquals(1, ((ViewGroup) control.findViewById(R.id.control_footer)).getChildCount());
		assertEquals(1, ((ViewGroup) control.findViewById(R.id.control_list)).getChildCount());

		// Row 7 holds the disconnect button.
		tap(control, 7, R.id.disconnect_button);
		assertFalse(ProjectorManager.getInstance().isConnected());
		assertTrue(control.isFinishing());
	}
}
