package com.zenrolor.ieulite;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The IEU_Preferences class handles saving and reading
 * persistent information to the device's storage.
 *
 * This class is only available for internal use.  Applications
 * should not be utilizing this class directly.
 *
 */
public class IEU_Preferences
{

	/**
	 * Set only by startup. Every load and save uses it, so startup must come first.
	 */
	private static Context contextMain = null;

	private static IEU_Preferences instance = new IEU_Preferences();

	private IEU_Preferences()
	{
	}

	private native void init();
	private native void release();

	static IEU_Preferences sharedPreferences()
	{
		return instance;
	}

	/**
	 * Read the given string and return an object
	 *
	 * @return the deserialized object
	 */
	Object base64StringToObject(String value) throws ClassNotFoundException
	{
		// Base64.decode throws IllegalArgumentException on malformed input. ClassNotFoundException
		// is passed to the caller unwrapped.
		byte[] bytes = Base64.decode(value, Base64.DEFAULT);

		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
			ObjectInputStream ois = new ObjectInputStream(bais);
			
			try {
				return ois.readObject();
			}
			finally {
				ois.close();
			}
		}
		catch (IOException e) {
			// Only the message of the IOException is kept, not the exception itself.
			throw new RuntimeException(e.toString());
		}
	}

	boolean cleanup()
	{
		this.release();
		return true;
	}

	/**
	 * Read the given preference key return the value.
	 * @param key the preference key to read
	 *
	 * @return the preference value
	 */
	int loadData(String key, int defval)
	{
		// getInt throws ClassCastException if the key holds a value of another type. The same
		// applies to the other typed loads.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contextMain);
		return prefs.getInt(key, defval);
	}

	/**
	 * Read the given preference key return the value.
	 * @param key the preference key to read
	 *
	 * @return the preference value
	 */
	String loadData(String key, String defval)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contextMain);
		return prefs.getString(key, defval);
	}

	/**
	 * Read the given preference key return the value.
	 * @param key the preference key to read
	 *
	 * @return the preference value
	 */
	boolean loadData(String key, boolean defval)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contextMain);
		return prefs.getBoolean(key, defval);
	}
	
	/**
	 * Save the given object to base64string
	 * 
	 * @return an encoded representation of the object as a string
	 */
	String objectToBase64String(Object object)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);

			try {
				oos.writeObject(object);
			}
			finally {
				oos.close();
			}
		}
		catch (IOException e) {
			throw new RuntimeException(e.toString());
		}
		byte[] bytes = baos.toByteArray();
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

	/**
	 * Save the given value under the preference key.
	 * 
	 * @param key the key to write
	 * @param value the value to write
	 */
	void saveData(String key, int value)
	{
		SharedPreferences.Editor uiEditor = PreferenceManager.getDefaultSharedPreferences(contextMain).edit();
		uiEditor.putInt(key, value);

		// write synchronously
		uiEditor.commit();
	}

	/**
	 * Save the given value under the preference key.
	 * 
	 * @param key the key to write
	 * @param value the value to write
	 */
	void saveData(String key, String value)
	{
		SharedPreferences.Editor uiEditor = PreferenceManager.getDefaultSharedPreferences(contextMain).edit();
		uiEditor.putString(key, value);

		// write synchronously
		uiEditor.commit();
	}

	/**
	 * Save the given value under the preference key.
	 * 
	 * @param key the key to write
	 * @param value the value to write
	 */
	void saveData(String key, boolean value)
	{
		SharedPreferences.Editor uiEditor = PreferenceManager.getDefaultSharedPreferences(contextMain).edit();
		uiEditor.putBoolean(key, value);

		// write synchronously
		uiEditor.commit();
	}

	boolean startup(Context context)
	{
		IEU_Preferences.contextMain = context;
		init();
		return true;
	}
}
