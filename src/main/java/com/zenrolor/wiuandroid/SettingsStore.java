/*
 * Persists the app's settings in the default shared preferences and one background JPEG in
 * app-private storage. Each setter writes its key through a single shared Editor and commits at
 * once, and each getter returns the caller's default when the key is absent. Reading the
 * background can take two steps: decodeBounds fills only the size fields of an Options object,
 * then loadBackground decodes the pixels with that same Options.
 */
package com.zenrolor.wiuandroid;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.preference.PreferenceManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SettingsStore {
	private SharedPreferences prefs;
	private Editor editor;
	private final String WIU_PICTURE = "wiu_background.jpg";
	private Context context;

	public SettingsStore(Context context) {
		this.context = context;
		
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// One Editor is reused for every save; commit writes synchronously, so each setter blocks
		// the calling thread until the write finishes.
		editor = prefs.edit();
	}
	
	private void saveInt(String key, int value) {
		editor.putInt(key, value);
		editor.commit();
	}
	
	private void saveString(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}
	
	private void saveBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	private int loadInt(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	private String loadString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}
	
	private boolean loadBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}
	
	
	/**
	 * Forces a full decode, so options the caller set, such as a sample size, apply to the pixels;
	 * a missing file throws FileNotFoundException.
	 */
	public Bitmap loadBackground(Options options) throws FileNotFoundException {
		Bitmap bitmap;
		
		try {
			FileInputStream fis = context.openFileInput(WIU_PICTURE);
	
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeStream(fis, null, options);
		} catch(OutOfMemoryError e) {
			e.printStackTrace();
			throw e;
		} catch(IOException e) {
			e.printStackTrace();
			throw e;
		}
		
		return bitmap;
	}
	
	public String getBackground() {
		// Returns the stored background choice, or the default string when none has been saved.
		return loadString("key_background", "val_background_default");
	}

	public void setQuality(int value) {
		saveInt("key_quality", value);
	}

	public void saveBackground(Bitmap bitmap) throws IOException {
		// Each save overwrites the previous image, written at JPEG quality 100 and readable by this
		// app alone.
		try (FileOutputStream fos = context.openFileOutput(WIU_PICTURE, Context.MODE_PRIVATE)) {
			bitmap.compress(CompressFormat.JPEG, 100, fos);
		} catch(OutOfMemoryError e) {
			e.printStackTrace();
			throw e;
		} catch(IOException e) {
			e.printStackTrace();
			throw e;
		}
	}

	public void setBackground(String value) {
		saveString("key_background", value);
	}

	public void setInterruption(boolean value) {
		saveBoolean("key_interruption", value);
	}
	
	public int getQuality(int defaultValue) {
		return loadInt("key_quality", defaultValue);
	}

	/**
	 * Reads only the image dimensions into the options' outWidth and outHeight; the finally block
	 * resets inJustDecodeBounds so a later decode with the same options returns pixels.
	 */
	public void decodeBounds(Options options) throws FileNotFoundException {
		options.inJustDecodeBounds = true;
		try {
			FileInputStream fis = context.openFileInput(WIU_PICTURE);

			BitmapFactory.decodeStream(fis, null, options);
		} catch(IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			options.inJustDecodeBounds = false;
		}
	}

	public void setUserName(String value) {
		saveString("key_user_name", value);
	}

	public boolean getInterruption(boolean defaultValue) {
		return loadBoolean("key_interruption", defaultValue);
	}

	public String getUserName(String defaultValue) {
		return loadString("key_user_name", defaultValue);
	}

	public void setPictureMute(boolean value) {
		saveBoolean("key_picture_mute", value);
	}

	public boolean getPictureMute(boolean defaultValue) {
		return loadBoolean("key_picture_mute", defaultValue);
	}

	public void setBannerVisible(boolean value) {
		saveBoolean("key_banner_visible", value);
	}

	public boolean getBannerVisible(boolean defaultValue) {
		return loadBoolean("key_banner_visible", defaultValue);
	}

	public void setRemember(boolean value) {
		saveBoolean("key_remember", value);
	}

	public boolean getRemember(boolean defaultValue) {
		return loadBoolean("key_remember", defaultValue);
	}
}
