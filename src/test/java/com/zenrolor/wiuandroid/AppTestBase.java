package com.zenrolor.wiuandroid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import com.zenrolor.ieulite.IEULiteSDK;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the SDK on the stand-in native library and ProjectorManager as MainActivity does, with
 * stand-in projectors, and keeps what the projectors log.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected WiuApplication app;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream originalOut;

	@Before
	public void startSdk() {
		System.setProperty("ieu.standin.projectors", "Projector-A@127.0.0.2;Projector-B@127.0.0.3,password=secret");
		app = (WiuApplication) RuntimeEnvironment.getApplication();
		IEULiteSDK.setDefalutValue("easycon.useEasyCon", false);
		IEULiteSDK.sharedSDK().startup(app);
		ProjectorManager.getInstance().initialize();
		idle();
		originalOut = System.out;
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void cleanupSdk() {
		System.setOut(originalOut);
		ProjectorManager.getInstance().setListener(null);
		ProjectorManager.getInstance().disconnectAll();
		IEULiteSDK.sharedSDK().cleanup();
	}

	/** Connects the first projector the search found, as picking it in the list does. */
	protected void connect() {
		ProjectorManager.getInstance().selectDevice(0);
		idle();
		assertTrue(ProjectorManager.getInstance().isConnected());
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected String projectorLog() {
		return out.toString();
	}

	/** The checksum of the last frame a projector received. */
	protected String lastChecksum() {
		Matcher m = Pattern.compile("checksum (\\w+)").matcher(projectorLog());
		String last = null;
		while (m.find()) last = m.group(1);
		return last;
	}

	/** Waits for background work (AsyncTasks) until the projectors' log holds the text. */
	protected void awaitLog(String text) throws InterruptedException {
		for (int i = 0; i < 300 && !projectorLog().contains(text); i++) {
			idle();
			Thread.sleep(10);
		}
		assertTrue(projectorLog(), projectorLog().contains(text));
	}

	/** Writes a picture of one colour on the phone's storage. */
	protected static File picture(String name, int width, int height) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(0, 120, 200));
		try (FileOutputStream stream = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		return file;
	}
}
