/*
 * Wraps a native image-transfer engine as a single shared instance and keeps a Java list of the
 * devices handed to it. Each device added through prepareAllDevices or prepareDevice gets a native
 * handle, which is stored on the device under ITS_HANDLE and read back by every per-device call. A
 * second handle derived from it registers the device with IEU_PJC. Three boolean settings and a
 * user name are saved in IEU_Preferences; a saved value wins, then a static default that
 * setDefaultValue can change. startup calls init and then pushes the stored settings into the
 * native layer. The notify methods turn event names into enum values and post an ITSEventTask for
 * the delegate on the SDK handler.
 */
package com.zenrolor.ieulite;

import android.os.Build;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;

public class IEU_ITS {

    /**
     * Attribute key for the native handle on each IEU_Device; addDevice_IPv4 sets it, itsHandle
     * reads it and removeAllDevices removes it.
     */
    private static final String ITS_HANDLE                          = "ITS_HANDLE";

    /**
     * Preference keys; setDefaultValue accepts only the first three, and the user name key stays
     * private to this class.
     */
    static final String ITS_KEY_ENABLED_INTERRUPT                   = "its.enabledInterrupt";
    static final String ITS_KEY_ENABLE_MULTICONNECTION              = "its.enableMultiConnection";
    static final String ITS_KEY_INITIAL_MUTE                        = "its.initialMute";
    private static final String ITS_KEY_USERNAME                    = "its.userName";

    /**
     * Built-in defaults that seed the static fields below, used when neither a saved preference
     * nor a setDefaultValue call overrides them.
     */
    private static final boolean ITS_VAL_ENABLED_INTERRUPT          = true;
    private static final boolean ITS_VAL_ENABLE_MULTICONNECTION     = false;
    private static final boolean ITS_VAL_INITIAL_MUTE               = false;

    /**
     * Created on the first sharedITS call and returned by every later call.
     */
    private static IEU_ITS instance = null;

    /**
     * Handed to each ITSEventTask at the moment an event is posted, so a task built before
     * setDelegate carries the older value.
     */
    private DeviceOptionQuery delegate = null;
    /**
     * Static, so a setDefaultValue change applies to the shared instance; these only matter while
     * no value is saved under the matching key.
     */
    private static boolean defaultValueEnabledInterrupt = ITS_VAL_ENABLED_INTERRUPT;
    private static boolean defaultValueMultiConnection  = ITS_VAL_ENABLE_MULTICONNECTION;
    private static boolean defaultValueInitialMute      = ITS_VAL_INITIAL_MUTE;

    /**
     * Raw list of IEU_Device in the order they were added; indexes here are the ones
     * projectorAtIndex and stateOfProjectorAtIndex use.
     */
    private ArrayList projectors = null;

    private IEU_ITS()
    {
        // Ten is only the starting capacity; the list grows past it.
        projectors = new ArrayList(10);
    }

    /**
     * Registers one device by IPv4 string and resolution, and on success ties it to both the ITS
     * and the PJC handle.
     */
    private boolean addDevice_IPv4(IEU_Device device)
    {
        boolean result = false;
        final byte[] handle = addDevice_IPv4LowLevel(device.ipV4AddrStr(), device.horResolution(), device.verResolution());
        // A null handle means the native add failed: the device is neither tagged nor listed, and
        // false is returned.
        if (handle != null) {
            device.setAttribute(handle, ITS_HANDLE);

            final byte[] pjcHandle = pjcHandleFromITSLowLowLevel(handle);

            // The result reflects only the PJC registration; the device is listed below even when
            // this returns false.
            result = IEU_PJC.sharedPJC().addDevice_Handle(device, pjcHandle);
            projectors.add(device);
        }
        return result;
    }

    /**
     * Native entry points; the Java wrappers below pass their results through without checking
     * them.
     */
    private native byte[] addDevice_IPv4LowLevel(final String ipV4Addr, final int horResolution, final int verResolution);
    private native boolean changeScreenAttributesLowLevel();
    private native boolean connectToAllProjectorsLowLevel();
    private native int countOfConnectedProjectorsLowLevel();
    private native int countOfEnabledProjectorsLowLevel();
    private native int countOfProjectorsLowLevel();
    private native int countOfProjectorsWithStateLowLevel(final String state);
    private native int defaultImageQualityLowLevel();
    private native int defaultPortLowLevel();
    private native boolean defaultScalingUpLowLevel();
    private native boolean disconnectAllProjectorsLowLevel();
    private native boolean disconnectProjectorLowLevel(byte[] handle);
    private native boolean forceUpdateImageLowLevel();
    private native boolean getInternalInfoDiffTimeLowLevel(int dispIndex, int mode, int timeSec, int timeNsec);
    private native IEU_Resolution getResolutionLowLevel();
    /**
     * Returns defaultValue when nothing is stored under key, as userName relies on.
     */
    private String getString(final String key, final String defaultValue) { return IEU_Preferences.sharedPreferences().loadData(key, defaultValue); }
    private native int horViewLowLevel(byte[] handle);
    private native int imageQualityLowLevel();
    private native void init();
    private native boolean isAvailableToChangeEnabledInterruptLowLevel(byte[] handle);
    private native boolean isAvailableToChangePresenterLowLevel(byte[] handle);
    private native boolean isAvailableToControlProjectorLowLevel(byte[] handle);
    private native boolean isAvailableToHideConnectionInfoLowLevel(byte[] handle);
    private native boolean isAvailableToMaximizeLowLevel(byte[] handle);
    private native boolean isAvailableToMinimizeLowLevel(byte[] handle);
    private native boolean isAvailableToMutePictureLowLevel(byte[] handle);
    private native boolean isAvailableToScrollLowLevel(byte[] handle);
    private native boolean isAvailableToSendAudioLowLevel(byte[] handle);
    private native boolean isAvailableToSetPosLowLevel(byte[] handle);
    private native boolean isAvailableToSetViewModeLowLevel(byte[] handle);
    private native boolean isAvailableToShowConnectionInfoLowLevel(byte[] handle);
    private native boolean isMultiConnectionLowLevel(byte[] handle);
    private boolean isState(final String key, final boolean defaultValue) { return state(key, defaultValue); }
    private byte[] itsHandle(final IEU_Device device) { return device.handle(ITS_HANDLE); }

    private native int loadPortLowLevel();
    private native int maxCaptureRateDefaultLowLevel();
    private native int maxCaptureRateLowLevel();
    private native int maxCountOfProjectorsLowLevel();
    private native boolean mutePictureLowLevel();

    /**
     * event must match an ITSEvent constant name exactly, or valueOf throws
     * IllegalArgumentException before anything is posted. Posting moves the delegate callback onto
     * the handler's thread. The return is true whether or not post succeeded.
     */
    private boolean notifyAllWithPjIndex(final String event, final int index)
    {
        final ITSEvent e = ITSEvent.valueOf(event);
        final Runnable task = new ITSEventTask(this, delegate, e, index);
        final Handler handler =  IEULiteSDK.sharedSDK().handler();
        handler.post(task);
        return true;
    }

    /**
     * Same flow as notifyAllWithPjIndex, but the task carries a boolean status instead of a
     * projector index.
     */
    private boolean notifyAllWithStatus(final String event, final boolean status)
    {
        final ITSEvent e = ITSEvent.valueOf(event);
        final Runnable task = new ITSEventTask(this, delegate, e, status);
        final Handler handler =  IEULiteSDK.sharedSDK().handler();
        handler.post(task);
        return true;
    }

    private boolean notifyEndPrepareDevices(final String status)
    {
        // status must name an ITSPrepareStatus constant; the event is always
        // didEndPrepareAllDevices.
        final Runnable task = new ITSEventTask(this, delegate, ITSEvent.didEndPrepareAllDevices, ITSPrepareStatus.valueOf(status));
        final Handler handler =  IEULiteSDK.sharedSDK().handler();
        handler.post(task);
        return true;
    }

    private native boolean pauseAllSendingImageLowLevel();
    private native byte[] pjcHandleFromITSLowLowLevel(byte[] itsHandle);
    private native boolean prepareAllDevicesLowLevel();
    private native void release();
    private native boolean removeAllDevicesLowLevel();
    private native boolean savePortLowLevel(int port);
    private native boolean savePreferencesLowLevel();
    private native boolean scalingUpLowLevel();
    private native boolean sendEnabledAudioLowLevel(byte[] handle, boolean enable);
    private native boolean sendHideConnectionInfoLowLevel(byte[] handle);
    private native boolean sendImageLowLevel();
    private native boolean sendMutePictureLowLevel(byte[] handle, boolean isMute);
    private native boolean sendRequestToChangePresenterLowLevel(byte[] handle);
    private native boolean sendRequestToMaximizeLowLevel(byte[] handle);
    private native boolean sendRequestToMinimizeLowLevel(byte[] handle);
    private native boolean sendShowConnectionInfoLowLevel(byte[] handle);
    private native boolean sendUserNameLowLevel(byte[] handle, final String str);

    /**
     * The lookup calls equals on the constant, so a null or unknown key returns false and changes
     * nothing. Example: setDefaultValue("its.initialMute", true) makes initialMute return true
     * until a value is saved with setInitialMute.
     */
    public static boolean setDefaultValue(final String key, final boolean defaultValue)
    {
        boolean result = false;

        if (ITS_KEY_ENABLED_INTERRUPT.equals(key)) {
            IEU_ITS.defaultValueEnabledInterrupt = defaultValue;
            result = true;
        } else if (ITS_KEY_ENABLE_MULTICONNECTION.equals(key)) {
            IEU_ITS.defaultValueMultiConnection = defaultValue;
            result = true;
        } else if (ITS_KEY_INITIAL_MUTE.equals(key)) {
            IEU_ITS.defaultValueInitialMute = defaultValue;
            result = true;
        }

        return result;
    }

    private native boolean setEnabledInterruptPresentationLowLevel(boolean enable);
    private native boolean setEnabledMultiConnectionLowLevel(boolean enable);
    private native boolean setImageQualityLowLevel(int digits);
    private native boolean setMaxCaptureRateLowLevel(int max);
    private native boolean setMutePictureLowLevel(boolean isMute);
    private native boolean setPasswordLowLevel(final String password);
    /**
     * Forwards to native only; unlike savePort, nothing is persisted here.
     */
    private void setPort(int port) { this.setPortLowLevel(port); }
    private native void setPortLowLevel(int port);
    private native boolean setScalingUpLowLevel(boolean isAllow);

    /**
     * Persists state only; callers are responsible for pushing it to the native layer.
     */
    private void setState(final String key, final boolean state)
    {
        IEU_Preferences.sharedPreferences().saveData(key, state);
    }

    private void setString(final String key, final String value) { IEU_Preferences.sharedPreferences().saveData(key, value); }

    private native boolean setUserNameLowLevel(final String str);
    /**
     * The instance is built on first access.
     */
    public static IEU_ITS sharedITS() { return instance == null ? instance = new IEU_ITS(): instance; }
    private boolean state(final String key, final boolean defaultValue) { return IEU_Preferences.sharedPreferences().loadData(key, defaultValue); }
    private native String stateLowLevel(byte[] handle);

    private native boolean stopPrepareProjectorsLowLevel();
    private native int verViewLowLevel(byte[] handle);


    // members
    public boolean changeScreenAttributes() { return changeScreenAttributesLowLevel(); }
    boolean cleanup() { release(); return true; }
    /**
     * Applies the saved or default initial mute before connecting, so the picture starts in that
     * state.
     */
    public boolean connectToAllProjectors() { setMutePicture(initialMute()); return connectToAllProjectorsLowLevel(); }
    /**
     * Returns an empty array, never null, when no device is listed, unlike projectors(). Each
     * device costs one native state query.
     */
    public IEU_Device[] connectedProjectors() {
        IEU_Device[] result = new IEU_Device[0];

        if (projectors.size() > 0) {
            final ArrayList list = new ArrayList(0);

            IEU_Device device = null;

            for (Iterator iter = projectors.iterator(); iter.hasNext(); ) {
                device = (IEU_Device)iter.next();
                final ItsState status = itsState(device);
                // Enum compareTo follows declaration order, so this keeps states declared strictly
                // between the two CONNECTED markers; the markers themselves are excluded.
                if (status.compareTo(ItsState.ITS_STATE_CONNECTED_TOP) > 0 && status.compareTo(ItsState.ITS_STATE_CONNECTED_BTM) < 0) {
                    list.add(device);
                }
            }

            result = (IEU_Device[])list.toArray(new IEU_Device[0]);
        }

        return result;
    }

    public int countOfConnectedProjectors() { return this.countOfConnectedProjectorsLowLevel(); }
    public int countOfEnabledProjectors() { return this.countOfEnabledProjectorsLowLevel(); }
    public int countOfProjectors() { return this.countOfProjectorsLowLevel(); }
    /**
     * Passes state.toString() as the state name to native.
     */
    public int countOfProjectorsWithState(ItsState state) { return this.countOfProjectorsWithStateLowLevel(state.toString()); }
    public int defaultImageQuality() { return this.defaultImageQualityLowLevel(); }
    public int defaultPort() { return this.defaultPortLowLevel(); }
    public boolean defaultScalingUp() { return this.defaultScalingUpLowLevel(); }
    public boolean disconnectAllProjectors() { return disconnectAllProjectorsLowLevel(); }
    boolean disconnectProjector(IEU_Device projector) { return this.disconnectProjectorLowLevel(itsHandle(projector)); }
    /**
     * Reads the saved preference, falling back to the static default when none is stored.
     */
    public boolean enabledInterruptPresentation() { return isState(ITS_KEY_ENABLED_INTERRUPT, defaultValueEnabledInterrupt); }
    public boolean enabledMultiConnection() { return isState(ITS_KEY_ENABLE_MULTICONNECTION, defaultValueMultiConnection); }
    public boolean forceUpdateImage() { return forceUpdateImageLowLevel(); }
    public IEU_Resolution getResolution() { return this.getResolutionLowLevel(); }
    int horView(IEU_Device projector) { return this.horViewLowLevel(itsHandle(projector)); }
    public int imageQuality() { return this.imageQualityLowLevel(); }
    public boolean initialMute() { return isState(ITS_KEY_INITIAL_MUTE, defaultValueInitialMute); }
    boolean isAvailableToChangeEnabledInterrupt(IEU_Device device) { return this.isAvailableToChangeEnabledInterruptLowLevel(itsHandle(device)); }
    boolean isAvailableToChangePresenter(IEU_Device device) { return this.isAvailableToChangePresenterLowLevel(itsHandle(device)); }
    boolean isAvailableToControlProjector(IEU_Device device) { return isAvailableToControlProjectorLowLevel(itsHandle(device)); }
    boolean isAvailableToHideConnectionInfo(IEU_Device device) { return isAvailableToHideConnectionInfoLowLevel(itsHandle(device)); }
    boolean isAvailableToMaximize(IEU_Device device) { return isAvailableToMaximizeLowLevel(itsHandle(device)); }
    boolean isAvailableToMinimize(IEU_Device device) { return isAvailableToMinimizeLowLevel(itsHandle(device)); }
    boolean isAvailableToMutePicture(IEU_Device device) { return isAvailableToMutePictureLowLevel(itsHandle(device)); }
    boolean isAvailableToScroll(IEU_Device device) { return isAvailableToScrollLowLevel(itsHandle(device)); }
    boolean isAvailableToSendAudio(IEU_Device device) { return isAvailableToSendAudioLowLevel(itsHandle(device)); }
    boolean isAvailableToSetPos(IEU_Device device) { return isAvailableToSetPosLowLevel(itsHandle(device)); }
    boolean isAvailableToSetViewMode(IEU_Device device) { return isAvailableToSetViewModeLowLevel(itsHandle(device)); }
    boolean isAvailableToShowConnectionInfo(IEU_Device device) { return isAvailableToShowConnectionInfoLowLevel(itsHandle(device)); }
    boolean isMultiConnection(IEU_Device device) { return this.isMultiConnectionLowLevel(itsHandle(device)); }
    /**
     * The native state string is mapped with valueOf, which throws if it names no ItsState
     * constant.
     */
    ItsState itsState(IEU_Device device) { return ItsState.valueOf(stateLowLevel(itsHandle(device))); }
    public int loadPort() { return this.loadPortLowLevel(); }
    public int maxCaptureRate() { return this.maxCaptureRateLowLevel(); }
    public int maxCaptureRateDefault() { return this.maxCaptureRateDefaultLowLevel(); }
    public int maxCountOfProjectors() { return this.maxCountOfProjectorsLowLevel(); }
    public boolean mutePicture() { return mutePictureLowLevel(); }

    public boolean pauseAllSendingImage() { return pauseAllSendingImageLowLevel(); }

    /**
     * Clears every earlier device first, so the array replaces the whole set. Failures from single
     * adds are ignored; the return reflects only the native prepare.
     */
    public boolean prepareAllDevices(IEU_Device[] projectors)
    {
        this.removeAllDevices();

        for (int i = 0; i < projectors.length; i++) {
            this.addDevice_IPv4(projectors[i]);
        }

        return this.prepareAllDevicesLowLevel();
    }

    /**
     * Same as prepareAllDevices with a one-device set.
     */
    public boolean prepareDevice(IEU_Device projector) {

        this.removeAllDevices();

        this.addDevice_IPv4(projector);

        return this.prepareAllDevicesLowLevel();
    }

    /**
     * Example: with 2 devices, index 2 gives null. A negative index reaches get and throws
     * IndexOutOfBoundsException.
     */
    public IEU_Device projectorAtIndex(int index)
    {
        return index < projectors.size() ? (IEU_Device)projectors.get(index) : null;
    }

    /**
     * Returns null, not an empty array, when no device is listed; otherwise it returns a new array
     * in list order.
     */
    public IEU_Device[] projectors()
    {
        IEU_Device[] result = null;

        if (projectors.size() > 0) {
            result = new IEU_Device[projectors.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = (IEU_Device)projectors.get(i);
            }
        }

        return result;
    }

    /**
     * Each device first loses its ITS handle and its PJC registration, then the Java list is
     * cleared. Only after that is the native side told to drop its devices.
     */
    public boolean removeAllDevices() {
        for (int i = 0; i < projectors.size(); i++) {
            IEU_Device projector = (IEU_Device)projectors.get(i);
            projector.removeAttribute(ITS_HANDLE);
            IEU_PJC.sharedPJC().removeDevice_Handle(projector);
        }
        projectors.clear();
        return removeAllDevicesLowLevel();
    }

    public boolean savePort(int port) { return this.savePortLowLevel(port); }
    public boolean savePreferences() { return this.savePreferencesLowLevel(); }
    public boolean scalingUp() { return this.scalingUpLowLevel(); }

    boolean sendEnabledAudio(IEU_Device device, boolean isEnabledAudio) { return this.sendEnabledAudioLowLevel(itsHandle(device), isEnabledAudio); }
    boolean sendHideConnectionInfo(IEU_Device device) { return this.sendHideConnectionInfoLowLevel(itsHandle(device)); }
    public boolean sendImage() { return this.sendImageLowLevel(); }
    boolean sendMutePicture(IEU_Device device, boolean isMute) { return sendMutePictureLowLevel(itsHandle(device), isMute); }
    boolean sendRequestToChangePresenter(IEU_Device device) { return this.sendRequestToChangePresenterLowLevel(itsHandle(device)); }
    boolean sendRequestToMaximize(IEU_Device device) { return this.sendRequestToMaximizeLowLevel(itsHandle(device)); }
    boolean sendRequestToMinimize(IEU_Device device) { return this.sendRequestToMinimizeLowLevel(itsHandle(device)); }
    boolean sendShowConnectionInfo(IEU_Device device) { return this.sendShowConnectionInfoLowLevel(itsHandle(device)); }
    boolean sendUserName(IEU_Device device, final String value) { return this.sendUserNameLowLevel(itsHandle(device), value); }
    public void setDelegate(DeviceOptionQuery delegate) { this.delegate = delegate; }
    /**
     * Saves the preference before the native call, so it is kept even if native returns false.
     */
    public boolean setEnabledInterruptPresentation(final boolean enable) { setState(ITS_KEY_ENABLED_INTERRUPT, enable); return setEnabledInterruptPresentationLowLevel(enable); }
    /**
     * The native result is discarded; the saved preference still changes.
     */
    public void setEnabledMultiConnection(final boolean enable) { setState(ITS_KEY_ENABLE_MULTICONNECTION, enable); this.setEnabledMultiConnectionLowLevel(enable); }
    public boolean setImageQuality(int digits) { return this.setImageQualityLowLevel(digits); }
    /**
     * Only saves; takes effect on the next connectToAllProjectors or startup, both of which apply
     * initialMute.
     */
    public boolean setInitialMute(final boolean isMute) { setState(ITS_KEY_INITIAL_MUTE, isMute); return true; }
    public boolean setMaxCaptureRate(int max) { return this.setMaxCaptureRateLowLevel(max); }
    public void setMutePicture(boolean isMute) { this.setMutePictureLowLevel(isMute); }
    public void setPassword(String password) { this.setPasswordLowLevel(password); }
    public boolean setScalingUp(boolean scalingUp) { return this.setScalingUpLowLevel(scalingUp); }
    /**
     * Saves the name first, then hands it to native; userName reads it back.
     */
    public void setUserName(final String username) { setString(ITS_KEY_USERNAME, username); this.setUserNameLowLevel(username); }

    /**
     * init must come first so the settings that follow have a native engine to apply to. Each
     * setter saves its current value again, so the native state and stored preferences agree after
     * startup.
     */
    boolean startup() {
        init();
        setEnabledInterruptPresentation(enabledInterruptPresentation());
        setEnabledMultiConnection(enabledMultiConnection());
        setMutePicture(initialMute());
        setUserName(userName());
        return true;
    }

    /**
     * An index at or past the end yields a null device. itsHandle then dereferences it, so callers
     * need a valid index.
     */
    public ItsState stateOfProjectorAtIndex(int index) { return itsState(projectorAtIndex(index)); }
    /**
     * Both names reach the same native call.
     */
    public boolean stopPrepareDevices() { return this.stopPrepareProjectorsLowLevel(); }
    public boolean stopPrepareProjectors() { return this.stopPrepareProjectorsLowLevel(); }
    /**
     * Falls back to the device model from Build.MODEL when no name was saved.
     */
    public String userName() { return getString(ITS_KEY_USERNAME, Build.MODEL); }

    /**
     * Vertical counterpart of horView, using the device's stored ITS handle.
     */
    int verView(IEU_Device projector) {
        return verViewLowLevel(itsHandle(projector));
    }

}
