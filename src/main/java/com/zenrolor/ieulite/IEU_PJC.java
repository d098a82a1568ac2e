package com.zenrolor.ieulite;

import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The IEU_PJC class is the top-level object for controlling projectors
 * on the network and provides the ability to send commands over the network
 * to change the state of a projector.
 *
 *
 * You can get a list of projectors known to the SDK by calling
 * {@link com.zenrolor.ieulite.IEU_PJC#devices()}, add a projector to the SDK
 * by its IP address with {@link com.zenrolor.ieulite.IEU_PJC#addDevice_IPv4(IEU_Device)},
 * and remove them all at once or one at a time with
 * {@link com.zenrolor.ieulite.IEU_PJC#removeAllDevices()} or
 * {@link com.zenrolor.ieulite.IEU_PJC#removeDevice_Handle(IEU_Device)} respectively.
 *
 * You can control a projector once you have added it to the SDK.  Asynchronous
 * commands report their result to a delegate object that you supply
 * when sending the command.
 *
 */
public class IEU_PJC
{
	/**
	 * Preference key for the stored port. setDefaultValue accepts only this key.
	 */
	static final String PJC_KEY_PORT = "pjc.network.port";

	private static final int PJC_VAL_PORT = 7142;
	private static final String PJC_HANDLE = "PJC_HANDLE";

	/**
	 * Used only when no port has been stored yet. The constructor stores a port on first use, so
	 * changes made later by setDefaultValue do not reach loadPort.
	 */
	private static int defaultValuePort = PJC_VAL_PORT;

	private static IEU_PJC instance = null;

	/**
	 * Delegates waiting for completion, in the order the commands were sent. Access goes through
	 * the synchronized enque/deque methods.
	 */
	private ArrayList delegates = null;
	private ArrayList devices = null;
	private int port = PJC_VAL_PORT;

	private IEU_PJC()
	{
		// Reads the stored port, or the default if none is stored, and writes it back. From then
		// on the key always holds a value. This needs the context set by IEU_Preferences.startup.
		savePort(state(PJC_KEY_PORT, defaultValuePort));

		delegates = new ArrayList(10);
		devices = new ArrayList(10);
	}

	private native byte[] addDevice_IPv4LowLevel(String ipv4);
	private native int countOfSourcesLowLevel(byte[] byteHandle);
	private native void deleteResultLowLevel(byte[] byteHandle);
	private native String deviceNameLowLevel(byte[] byteHandle);
	private native int indexOfSelectedSourceLowLevel(byte[] byteHandle);
	private native void init(int port);
	private native int maximumVolumeLowLevel(byte[] byteHandle);
	private native int minimumVolumeLowLevel(byte[] byteHandle);
	private native void release();
	private native boolean removeAllDevicesLowLevel(Object[] byteHandles);
	private native String selectedSourceNameLowLevel(byte[] byteHandle);
	private native int selectedSourceTypeLowLevel(byte[] byteHandle);
	private native boolean send_DecVolumeLowLevel(boolean wantAlert, byte[] byteHandle);
	private native boolean send_FreezePictureLowLevel(boolean wantAlert, byte[] byteHandle);
	private native boolean send_GetBasicInfoLowLevel(boolean wantAlert, byte[] byteHandle);
	private native boolean send_GetDeviceInfoLowLevel(boolean wantAlert, byte[] byteHandle, String locale);
	private native boolean send_GetDevicesInfoLowLevel(boolean wantAlert, ArrayList byteHandles, String locale);
	private native boolean send_GetResolutionLowLevel(boolean wantAlert, byte[] byteHandle);
	private native IEU_Resolution send_GetResolutionSyncLowLevel(byte[] byteHandle);
	private native boolean send_GetVolumeLowLevel(boolean wantAlert, byte[] byteHandle);
	private native boolean send_IncVolumeLowLevel(boolean wantAlert, byte[] byteHandle);
	private native boolean send_MutePictureLowLevel(boolean wantAlert, byte[] byteHandle);
	private native boolean send_MuteSoundLowLevel(boolean wantAlert, byte[] byteHandle);
	private native boolean send_PowerOffLowLevel(boolean wantAlert, byte[] byteHandle);
	private native boolean send_PowerOffSyncLowLevel(byte[] byteHandle);
	private native boolean send_PowerOnLowLevel(boolean wantAlert, byte[] byteHandle);
	private native boolean send_ResumePictureLowLevel(boolean wantAlert, byte[] byteHandle);
	private native boolean send_ResumeSoundLowLevel(boolean wantAlert, byte[] byteHandle);
	private native boolean send_SelectSourceLowLevel(boolean wantAlert, byte[] byteHandle, int sourceIndex);
	private native boolean send_SetVolumeLowLevel(boolean wantAlert, byte[] byteHandle, int volume);
	private native String sourceNameAtIndexLowLevel(byte[] byteHandle, int index);
	private native int sourceTypeAtIndexLowLevel(byte[] byteHandle, int index);
	private native String[] sourcesLowLevel(byte[] byteHandle);
	private native int volumeLowLevel(byte[] byteHandle);

	/**
	 * FIFO: completions must arrive in the order the commands were queued, or results reach the
	 * wrong delegate. Removing from an empty queue throws IndexOutOfBoundsException.
	 */
	private synchronized IEU_PJCDelegate dequeDelegate()
	{
		return (IEU_PJCDelegate) delegates.remove(0);
	}

	/**
	 * A null delegate is not queued and gives false. Callers pass this result as wantAlert, so a
	 * command sent without a delegate asks for no completion callback.
	 */
	private synchronized boolean enqueDelegate(IEU_PJCDelegate delegate)
	{
		return delegate != null ? delegates.add(delegate) : false;
	}

	/**
	 * Pairs the completion with the oldest queued delegate. It then posts the result so the
	 * delegate runs on the SDK handler's thread, not the caller's.
	 */
	private void notifyComplete(byte[] byteHandle, String function, int errorId, int result)
	{
		// valueOf throws IllegalArgumentException if the name matches no PjcFunction constant.
		PjcFunction funcId = PjcFunction.valueOf(function);
		IEU_PJCResult r = new IEU_PJCResult(dequeDelegate(), byteHandle, funcId, errorId, result);

		IEULiteSDK.sharedSDK().handler().post(r);
	}
	
	/**
	 * Change the default port to use.
	 * 
	 * @param key the setting key; only the port key is accepted
	 * @param port the new default port
	 * @return true if the key was the port key
	 */
    public static boolean setDefaultValue(String key, int port)
    {
    	// Only changes the fallback. A port already stored in preferences still wins in loadPort.
    	if (PJC_KEY_PORT.equals(key)) {
    		IEU_PJC.defaultValuePort = port;
    		return true;
    	}
    	return false;
    }

	private void setPort(int port)
	{
		this.port = port;
	}

	private void setState(String key, int value)
	{
		IEU_Preferences.sharedPreferences().saveData(key, value);
	}

	private void setState(String key, boolean value)
	{
		IEU_Preferences.sharedPreferences().saveData(key, value);
	}

	/**
	 * Get a reference to the shared IEU_PJC object.
	 * 
	 * @return the shared IEU_PJC object
	 */
	public static IEU_PJC sharedPJC()
	{
		// Lazily created on the first call. IEU_Preferences.startup must have run before this,
		// because the constructor reads preferences.
		return instance == null ? (instance = new IEU_PJC()) : instance;
	}

	private int state(String key, int defval)
	{
		return IEU_Preferences.sharedPreferences().loadData(key, defval);
	}

	private boolean state(String key, boolean defval)
	{
		return IEU_Preferences.sharedPreferences().loadData(key, defval);
	}

	boolean addDevice_Handle(IEU_Device device, byte[] byteHandle)
	{
		// A null handle means the device is not registered and nothing changes.
		if (byteHandle != null) {
			device.setAttribute(byteHandle, PJC_HANDLE);
			devices.add(device);
			return true;
		}
		return false;
	}

	/**
	 * Add a device to the list of devices.
	 *
	 * IEU_PJC must contain a reference to a device in order to send commands
	 * to the device.
	 *
	 * @param device the device to add to the list of devices
	 * @return true for success, or false for failure
	 */
	public boolean addDevice_IPv4(IEU_Device device)
	{
		boolean result = false;
		// The native layer returns null when it cannot register the address. The device is then
		// left out of the list.
		byte[] byteHandle = addDevice_IPv4LowLevel(device.ipV4AddrStr());
		if (byteHandle != null) {

			// The handle is stored on the device under PJC_HANDLE, and every later command looks
			// it up there. The list allows duplicates, so adding the same device twice adds two
			// entries.
			device.setHandle(PJC_HANDLE, byteHandle);
			devices.add(device);
			result = true;
		}
		return result;
	}

	boolean cleanup()
	{
		this.release();
		return true;
	}

	int countOfSources(IEU_Device device)
	{
		byte[] byteHandle = pjcHandle(device);
		return countOfSourcesLowLevel(byteHandle);
	}
	
	public int defaultPort()
	{
		return defaultValuePort;
	}
	
	public void deleteResult(byte[] byteHandle)
	{
		deleteResultLowLevel(byteHandle);
	}

	/**
	 * Return the name of the device.
	 *
	 * @return the name of the device.
	 */
	String deviceName(IEU_Device device)
	{
		byte[] byteHandle = pjcHandle(device);
		return deviceNameLowLevel(byteHandle);
	}

	/**
	 * Return all of the devices registered with the SDK.
	 *
	 * @return the list of devices added to the SDK
	 */
	public IEU_Device[] devices()
	{
		// The result is a copy. Changing the array does not change the registered devices.
		int size = devices.size();
		IEU_Device[] result = new IEU_Device[size];

		for (int i = 0 ; i < size; i++) {
			result[i] = (IEU_Device) devices.get(i);
		}
		return result;
	}

	int indexOfSelectedSource(IEU_Device device)
	{
		byte[] byteHandle = pjcHandle(device);
		return indexOfSelectedSourceLowLevel(byteHandle);
	}

	/**
	 * @return true if the IEU_PJC object is running a command.
	 */
	public boolean isRunning()
	{
		// Counts only commands sent with a delegate whose completion has not arrived yet.
		return delegates.size() > 0;
	}

	boolean isValidPJC(IEU_Device device)
	{
		// A device counts as valid only while it still carries a PJC_HANDLE.
		return pjcHandle(device) != null;
	}

	/**
	 * Load the saved network port number used when communicating with a projector.
	 * 
	 * @return the port number used when communicating with a projector.
	 */
	public int loadPort()
	{
		// Gives the stored value. The default is used only if nothing was ever stored.
		return state(PJC_KEY_PORT, defaultValuePort);
	}

	int maximumVolume(IEU_Device device)
	{
		byte[] byteHandle = pjcHandle(device);
		return maximumVolumeLowLevel(byteHandle);
	}

	int minimumVolume(IEU_Device device)
	{
		byte[] byteHandle = pjcHandle(device);
		return minimumVolumeLowLevel(byteHandle);
	}

	byte[] pjcHandle(IEU_Device device)
	{
		return device.handle(PJC_HANDLE);
	}
	
	/**
	 * Return the current network port used for communication with all projectors.
	 * 
	 * @return the current network port used for communication with projectors.
	 */
    public int port()
    {
    	// Set from preferences by startup. A later savePort does not change it until startup runs
    	// again.
    	return this.port;
    }
	
	/**
	 * Remove all devices currently known to the SDK.
	 *
	 * @return the result of the removal, or false if there were no devices.
	 */
	public boolean removeAllDevices()
	{
		boolean result = false;
		// With no devices the method gives false and skips the native call.
		int size = devices.size();

		if (size > 0) {
			Object[] deviceHandles = new Object[size];
			IEU_Device device = null;

			for (int i = 0 ; i < size; i++) {
				device = (IEU_Device) devices.get(i);
				// The handle is read before the attribute is removed, because it is needed for the
				// native call.
				deviceHandles[i] = pjcHandle(device);
				device.removeAttribute(PJC_HANDLE);
			}
			// The Java list is cleared before the native call. The devices are dropped even when
			// the native removal reports failure.
			devices.clear();
			result = removeAllDevicesLowLevel(deviceHandles);
		}
		return result;
	}

	byte[] removeDevice_Handle(IEU_Device device)
	{
		// Gives whatever handle the device held, or the result of removeAttribute if it had none.
		// The list removes the first entry equal to the device.
		byte[] byteHandle = (byte[]) device.removeAttribute(PJC_HANDLE);
		devices.remove(device);
		return byteHandle;
	}

	/**
	 * Save the network port number used when communicating with projectors.
	 *
	 * @param port the port number to use with communication.
	 * @return true
	 */
	public boolean savePort(int port)
	{
		// Only persists the value. The port in use changes on the next startup.
		setState(PJC_KEY_PORT, port);
		return true;
	}

	String selectedSourceName(IEU_Device device)
	{
		byte[] byteHandle = pjcHandle(device);
		return selectedSourceNameLowLevel(byteHandle);
	}

	int selectedSourceType(IEU_Device device)
	{
		byte[] byteHandle = pjcHandle(device);
		return selectedSourceTypeLowLevel(byteHandle);
	}

	boolean send_DecVolume(IEU_PJCDelegate delegate, IEU_Device device)
	{
		byte[] byteHandle = pjcHandle(device);
		return send_DecVolumeLowLevel(enqueDelegate(delegate), byteHandle);
	}

	boolean send_FreezePicture(IEU_PJCDelegate delegate, IEU_Device device)
	{
		byte[] byteHandle = pjcHandle(device);
		return send_FreezePictureLowLevel(enqueDelegate(delegate), byteHandle);
	}

	boolean send_GetBasicInfo(IEU_PJCDelegate delegate, IEU_Device device)
	{
		byte[] byteHandle = pjcHandle(device);
		return send_GetBasicInfoLowLevel(enqueDelegate(delegate), byteHandle);
	}

	boolean send_GetDeviceInfo(IEU_PJCDelegate delegate, IEU_Device device, Locale locale)
	{
		byte[] byteHandle = pjcHandle(device);
		return send_GetDeviceInfoLowLevel(enqueDelegate(delegate), byteHandle, Language.fromLocale(locale));
	}

	/**
	 * Get the device information for the given devices.
	 *
	 * @param delegate an object that receives a callback when the command completes
	 * @param devices the devices to query
	 * @param locale the preferred name locale
	 * @return true for success, or false for failure
	 */
	public boolean send_GetDevicesInfo(IEU_PJCDelegate delegate, IEU_Device[] devices, Locale locale)
	{
		boolean result = false;

		ArrayList byteHandles = new ArrayList(10);
		// Devices without a handle are skipped silently.
		for (int i = 0; i < devices.length; i++) {
			byte[] byteHandle = pjcHandle(devices[i]);
			if (byteHandle != null) {
				Log.d("send_GetDevicesInfo", "byteHandle.length = " + byteHandle.length);
				byteHandles.add(byteHandle);
			}
		}
		// The delegate is queued only if at least one handle was found. Otherwise the method gives
		// false and no delegate is left waiting.
		if (byteHandles.size() > 0) {
			String l = Language.fromLocale(locale);
			result = send_GetDevicesInfoLowLevel(enqueDelegate(delegate), byteHandles, l);
		}
		return result;
	}

	boolean send_GetResolution(IEU_PJCDelegate delegate, IEU_Device device)
	{
		byte[] byteHandle = pjcHandle(device);
		return send_GetResolutionLowLevel(enqueDelegate(delegate), byteHandle);
	}

	IEU_Resolution send_GetResolutionSync(IEU_Device device)
	{
		byte[] byteHandle = pjcHandle(device);
		return send_GetResolutionSyncLowLevel(byteHandle);
	}

	boolean send_GetVolume(IEU_PJCDelegate delegate, IEU_Device device)
	{
		byte[] byteHandle = pjcHandle(device);
		return send_GetVolumeLowLevel(enqueDelegate(delegate), byteHandle);
	}

	boolean send_IncVolume(IEU_PJCDelegate delegate, IEU_Device device)
	{
		byte[] byteHandle = pjcHandle(device);
		return send_IncVolumeLowLevel(enqueDelegate(delegate), byteHandle);
	}

	boolean send_MutePicture(IEU_PJCDelegate delegate, IEU_Device device)
	{
		byte[] byteHandle = pjcHandle(device);
		return send_MutePictureLowLevel(enqueDelegate(delegate), byteHandle);
	}

	boolean send_MuteSound(IEU_PJCDelegate delegate, IEU_Device device)
	{
		byte[] byteHandle = pjcHandle(device);
		return send_MuteSoundLowLevel(enqueDelegate(delegate), byteHandle);
	}

	boolean send_PowerOff(IEU_PJCDelegate delegate, IEU_Device device)
	{
		byte[] byteHandle = pjcHandle(device);
		return send_PowerOffLowLevel(enqueDelegate(delegate), byteHandle);
	}

	boolean send_PowerOffSync(IEU_Device device)
	{
		byte[] byteHandle = pjcHandle(device);
		return send_PowerOffSyncLowLevel(byteHandle);
	}

	boolean send_PowerOn(IEU_PJCDelegate delegate, IEU_Device device)
	{
		byte[] byteHandle = pjcHandle(device);
		return send_PowerOnLowLevel(enqueDelegate(delegate), byteHandle);
	}

	boolean send_ResumePicture(IEU_PJCDelegate delegate, IEU_Device device)
	{
		byte[] byteHandle = pjcHandle(device);
		return send_ResumePictureLowLevel(enqueDelegate(delegate), byteHandle);
	}

	boolean send_ResumeSound(IEU_PJCDelegate delegate, IEU_Device device)
	{
		byte[] byteHandle = pjcHandle(device);
		return send_ResumeSoundLowLevel(enqueDelegate(delegate), byteHandle);
	}

	boolean send_SelectSource(IEU_PJCDelegate delegate, IEU_Device device, int sourceNumber)
	{
		byte[] byteHandle = pjcHandle(device);
		return send_SelectSourceLowLevel(enqueDelegate(delegate), byteHandle, sourceNumber);
	}

	boolean send_SetVolume(IEU_PJCDelegate delegate, IEU_Device device, int volume)
	{
		byte[] byteHandle = pjcHandle(device);
		return send_SetVolumeLowLevel(enqueDelegate(delegate), byteHandle, volume);
	}

	String sourceNameAtIndex(IEU_Device device, int index)
	{
		byte[] byteHandle = pjcHandle(device);
		return sourceNameAtIndexLowLevel(byteHandle, index);
	}

	int sourceTypeAtIndex(IEU_Device device, int index)
	{
		byte[] byteHandle = pjcHandle(device);
		return sourceTypeAtIndexLowLevel(byteHandle, index);
	}

	String[] sources(IEU_Device device)
	{
		byte[] byteHandle = pjcHandle(device);
		return sourcesLowLevel(byteHandle);
	}

	boolean startup()
	{
		// The loaded port is passed to the native layer and becomes the port for all later
		// commands.
		port = loadPort();
		init(port);
		return true;
	}

	int volume(IEU_Device device)
	{
		byte[] byteHandle = pjcHandle(device);
		return volumeLowLevel(byteHandle);
	}
}
