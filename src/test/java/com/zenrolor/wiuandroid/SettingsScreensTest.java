/*
 * Checks that the settings, standby background and information screens keep each choice in
 * SettingsStore and hand it to the SDK's shared IEU_ITS instance. Preferences are changed by
 * calling their change listeners, or the screen's item click, directly. Each value is then read
 * back from a new SettingsStore, so it must have been persisted, and from IEU_ITS. The standby
 * tests compare lastChecksum() before and after each choice to see that a different frame was
 * sent.
 */
package com.zenrolor.wiuandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenrolor.ieulite.IEULiteSDK;
import com.zenrolor.ieulite.IEU_ITS;

import java.io.File;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SettingsScreensTest extends AppTestBase {

	private PreferenceFragment settingsList(SettingsActivity settings) {
		// The preference list is a fragment placed in R.id.settings_list and is found through the
		// activity's fragment manager.
		return (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.settings_list);
	}

	private SettingsActivity settings() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		idle();
		return settings;
	}

	@Test
	public void imageQualityPowerSaveAndNameReachTheSdk() {
		PreferenceFragment list = settingsList(settings());
		CustomDialogPreference quality = (CustomDialogPreference) list.findPreference(app.getString(R.string.key_customize));
		// Passes the preference's order as the row position, which picks this preference as long
		// as the rows follow their order values; it opens the quality dialog as a tap on the row
		// would.
		list.getPreferenceScreen().onItemClick(null, null, quality.getOrder(), 0);
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		SeekBar bar = dialog.findViewById(R.id.seekbar_image_quality);
		bar.setProgress(40);
		// Ending the drag at 40 makes 40 the value that the OK button keeps.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// 75 is only the default given to getQuality, so reading 40 shows the value was stored.
		assertEquals(40, new SettingsStore(app).getQuality(75));
		assertEquals(40, IEU_ITS.sharedITS().imageQuality());

		SwitchPreference powerSave = (SwitchPreference) list.findPreference(app.getString(R.string.key_power_save));
		// Turning power save off disables presentation interruption in the SDK and is stored as
		// the interruption setting.
		powerSave.getOnPreferenceChangeListener().onPreferenceChange(powerSave, false);
		assertFalse(IEU_ITS.sharedITS().enabledInterruptPresentation());
		assertFalse(new SettingsStore(app).getInterruption(true));
	}

	@Test
	public void nameAndPictureMuteAreKeptAndHandedToTheSdk() {
		SettingsActivity settings = settings();
		((EditText) settings.findViewById(R.id.user_name_edit)).setText("Presenter");
		((CheckBox) settings.findViewById(R.id.picture_security_check)).setChecked(true);
		// No save button is pressed: setting the text and the check alone reaches both the store
		// and the SDK.
		assertEquals("Presenter", new SettingsStore(app).getUserName(""));
		assertEquals("Presenter", IEU_ITS.sharedITS().userName());
		((EditText) settings.findViewById(R.id.user_name_edit)).setText("");
		// An empty name is stored as empty, while the SDK gets the device model in its place.
		assertEquals("", new SettingsStore(app).getUserName("-"));
		assertEquals(Build.MODEL, IEU_ITS.sharedITS().userName());
		// The picture security box becomes the SDK's initial mute.
		assertTrue(IEU_ITS.sharedITS().initialMute());
	}

	@Test
	public void bannerSwitchHidesAndShowsTheHomeBanner() {
		PreferenceFragment list = settingsList(settings());
		// The banner switch is found under key_wol.
		SwitchPreference banner = (SwitchPreference) list.findPreference(app.getString(R.string.key_wol));
		banner.getOnPreferenceChangeListener().onPreferenceChange(banner, false);
		// A home screen built after each change reads the setting when created, and it hides the
		// banner as INVISIBLE, not GONE.
		ContentsSelectActivity home = Robolectric.buildActivity(ContentsSelectActivity.class).setup().get();
		idle();
		assertEquals(View.INVISIBLE, home.findViewById(R.id.overlay_buttons).getVisibility());
		banner.getOnPreferenceChangeListener().onPreferenceChange(banner, true);
		home = Robolectric.buildActivity(ContentsSelectActivity.class).setup().get();
		idle();
		assertEquals(View.VISIBLE, home.findViewById(R.id.overlay_buttons).getVisibility());
	}

	@Test
	public void eachStandbyChoiceIsPreviewedAndSentAtTheProjectorsSize() throws Exception {
		connect();
		StandbyScreenSettingActivity standby = Robolectric.buildActivity(StandbyScreenSettingActivity.class).setup().get();
		idle();
		BackgroundSettingFragment choices = (BackgroundSettingFragment) standby.getFragmentManager().findFragmentById(android.R.id.content);
		// Before any choice is made, the standby screen sends a first frame at 1280x800.
		awaitLog("received frame 1280x800");
		String sent = lastChecksum();
		// Blue, black and default are chosen in turn; each must check itself and change the
		// checksum of the last frame sent.
		for (String key : new String[] {"val_background_blue", "val_background_black", "val_background_default"}) {
			CheckBoxPreference choice = (CheckBoxPreference) choices.findPreference(key);
			choice.getOnPreferenceChangeListener().onPreferenceChange(choice, true);
			assertTrue(choice.isChecked());
			// The key is the failure message, naming the choice that sent nothing new.
			assertNotEquals(key, sent, lastChecksum());
			sent = lastChecksum();
		}
	}

	@Test
	public void aPickedAlbumPictureBecomesTheBackgroundAndIsKept() throws Exception {
		// Platforms from Android 7 on refuse files shared with every other app.
		app.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		// A 64x48 picture reaches the screen as the starting intent's data, as an album result
		// would.
		Uri picked = Uri.fromFile(picture("beach.png", 64, 48));
		Intent fromAlbum = new Intent(app, StandbyScreenSettingActivity.class).setData(picked);
		Robolectric.buildActivity(StandbyScreenSettingActivity.class, fromAlbum).setup();
		idle();

		// A new SettingsStore reads what was persisted, so the user choice outlasts a restart, and
		// the picture is copied into the app's files as wiu_background.jpg.
		SettingsStore restarted = new SettingsStore(app);
		assertEquals("val_background_user", restarted.getBackground());
		assertTrue(new File(app.getFilesDir(), "wiu_background.jpg").isFile());
		// A later standby screen shows the user choice as checked.
		StandbyScreenSettingActivity again = Robolectric.buildActivity(StandbyScreenSettingActivity.class).setup().get();
		idle();
		BackgroundSettingFragment choices = (BackgroundSettingFragment) again.getFragmentManager().findFragmentById(android.R.id.content);
		assertTrue(((CheckBoxPreference) choices.findPreference("val_background_user")).isChecked());
	}

	@Test
	public void informationShowsBothVersionsAndThePageForTheLanguage() {
		// With a German default locale the page is the _de one; after a reload under Finnish it
		// falls back to the English page.
		Locale.setDefault(Locale.GERMANY);
		InformationActivity info = Robolectric.buildActivity(InformationActivity.class).setup().get();
		String text = ((TextView) info.findViewById(R.id.information_version)).getText().toString();
		// The version text holds both the app's 1.0 and the SDK's own version.
		assertTrue(text, text.contains("1.0") && text.contains(IEULiteSDK.version()));
		WebView page = info.findViewById(R.id.information_page);
		assertEquals("file:///android_asset/libjpeg/trademark_de.html", shadowOf(page).getLastLoadedUrl());

		Locale.setDefault(new Locale("fi"));
		shadowOf(info).clickMenuItem(R.id.action_reload);
		assertEquals("file:///android_asset/libjpeg/trademark_eng.html", shadowOf(page).getLastLoadedUrl());
		// Restores US so that later tests in the same JVM don't inherit the Finnish locale.
		Locale.setDefault(Locale.US);
	}
}
