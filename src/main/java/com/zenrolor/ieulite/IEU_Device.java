/*
 * Models one device as a set of attributes kept in a single raw HashMap, using string keys.
 * Constructors fill the map either from explicit address, name and resolution values or by copying
 * another map. Getters for address, name, selection and resolution read and cast the stored
 * entries. Most other methods pass this device to one of three shared instances (IEU_SearchDev,
 * IEU_ITS or IEU_PJC), which do the work and return the result. Nothing here synchronizes access
 * to the map.
 */
package com.zenrolor.ieulite;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class IEU_Device {

	// Keys for mapAttributes
	private static final String IPV4ADDR_STR = "IPV4ADDR_STR";
	private static final String IPV4MASK_STR = "IPV4MASK_STR";
	private static final String MACADDR_STR = "MACADDR_STR";
	private static final String NAME = "NAME";
	private static final String SELECTED = "SELECTED";
	private static final String RESO_HOR = "RESO_HOR";
	private static final String RESO_VER = "RESO_VER";
	private static final String RESO_STR = "RESO_STR";

	/**
	 * Public, so code outside the class can read or change entries directly. Entries are typed
	 * Object, so each getter casts. A value of the wrong type under a key makes that getter throw
	 * ClassCastException.
	 */
	public HashMap mapAttributes;

	/**
	 * Starts with an empty map. Until entries are added, String getters return null, and int or
	 * boolean getters throw NullPointerException when they unbox the missing value.
	 */
	IEU_Device() {
		mapAttributes = new HashMap();
	}

	/**
	 * Stores name, IP, mask, MAC and all three resolution entries. SELECTED is not set, so
	 * isSelected needs that entry added later.
	 */
	IEU_Device(String name_, String ipAddrStr_, String ipMaskStr_, String macAddrStr_,
			int horResolution_, int verResolution_) {
		mapAttributes = new HashMap();
		this.setName(name_);
		this.setIpAddr(ipAddrStr_);
		this.setIpMask(ipMaskStr_);
		this.setMacAddr(macAddrStr_);
		this.setResolusion(horResolution_, verResolution_);
	}

	/**
	 * putAll copies keys and value references, so this device gets its own map. It still shares
	 * mutable values, such as handle byte arrays, with the source map.
	 */
	IEU_Device(HashMap map) {
		mapAttributes = new HashMap();
		mapAttributes.putAll(map);
	}

	public boolean addFavorite() {
		return IEU_SearchDev.sharedSearchDevice().addFavoriteDevice(this);
	}

	/**
	 * Returns null when the key is absent.
	 */
	Object attribute(String key) {
		return mapAttributes.get(key);
	}

	public ConnectionInfo connectionInfo() {
		return IEU_SearchDev.sharedSearchDevice().connectionInfo(this);
	}

	public int countOfSources() {
		return IEU_PJC.sharedPJC().countOfSources(this);
	}

	public DeviceType deviceType() {
		return IEU_SearchDev.sharedSearchDevice().deviceType(this);
	}

	public boolean disconnectProjector() {
		return IEU_ITS.sharedITS().disconnectProjector(this);
	}

	/**
	 * Both MAC and IPv4 strings must match. This device's MAC, and then its IP string, must be
	 * non-null, because equals is called on them.
	 */
	boolean equalDeviceWithMACandIPAddress(IEU_Device device) {
		if (macAddress().equals(device.macAddress())
				&& ipV4AddrStr().equals(device.ipV4AddrStr()))
			return true;

		return false;
	}

	/**
	 * Overloads Object.equals(Object) rather than overriding it. Collections that call
	 * equals(Object) still compare by identity; only calls made with an IEU_Device-typed argument
	 * reach this MAC-only check.
	 */
	public boolean equals(IEU_Device device) {
		if (macAddress().equals(device.macAddress()))
			return true;

		return false;
	}

	/**
	 * Uses name(), which may ask IEU_PJC for a live name. Two devices with equal stored names can
	 * therefore differ here.
	 */
	boolean equalsDevice(IEU_Device device) {
		if (macAddress().equals(device.macAddress())
				&& name().equals(device.name()))
			return true;

		return false;
	}

	/**
	 * Throws ClassCastException if the key holds something other than a byte array.
	 */
	byte[] handle(String key) {
		return (byte[]) attribute(key);
	}

	public int horResolution() {
		// Unboxes the Integer that setResolusion stored; an absent entry throws
		// NullPointerException.
		return (Integer) mapAttributes.get(RESO_HOR);
	}

	public int horView() {
		return IEU_ITS.sharedITS().horView(this);
	}

	public int indexOfSelectedSource() {
		return IEU_PJC.sharedPJC().indexOfSelectedSource(this);
	}

	public String ipV4AddrStr() {
		return (String) mapAttributes.get(IPV4ADDR_STR);
	}

	public String ipV4MaskStr() {
		return (String) mapAttributes.get(IPV4MASK_STR);
	}

	public boolean isAvailable() {
		return IEU_SearchDev.sharedSearchDevice().isAvailable(this);
	}

	public boolean isAvailablePIN() {
		return IEU_SearchDev.sharedSearchDevice().isAvailablePIN(this);
	}

	public boolean isAvailableToChangeEnabledInterrupt() {
		return IEU_ITS.sharedITS().isAvailableToChangeEnabledInterrupt(this);
	}

	public boolean isAvailableToChangePresenter() {
		return IEU_ITS.sharedITS().isAvailableToChangePresenter(this);
	}

	public boolean isAvailableToControlProjector() {
		return IEU_ITS.sharedITS().isAvailableToControlProjector(this);
	}

	public boolean isAvailableToHideConnectionInfo() {
		return IEU_ITS.sharedITS().isAvailableToHideConnectionInfo(this);
	}

	public boolean isAvailableToMaximize() {
		return IEU_ITS.sharedITS().isAvailableToMaximize(this);
	}

	public boolean isAvailableToMinimize() {
		return IEU_ITS.sharedITS().isAvailableToMinimize(this);
	}

	public boolean isAvailableToMutePicture() {
		return IEU_ITS.sharedITS().isAvailableToMutePicture(this);
	}

	public boolean isAvailableToScroll() {
		return IEU_ITS.sharedITS().isAvailableToScroll(this);
	}

	public boolean isAvailableToSendAudio() {
		return IEU_ITS.sharedITS().isAvailableToSendAudio(this);
	}

	public boolean isAvailableToSetPos() {
		return IEU_ITS.sharedITS().isAvailableToSetPos(this);
	}

	public boolean isAvailableToSetViewMode() {
		return IEU_ITS.sharedITS().isAvailableToSetViewMode(this);
	}

	public boolean isAvailableToShowConnectionInfo() {
		return IEU_ITS.sharedITS().isAvailableToShowConnectionInfo(this);
	}

	public boolean isEnabledCapability(DeviceCapability capability) {
		return IEU_SearchDev.sharedSearchDevice().isEnabledCapability(this,
				capability);
	}

	public boolean isEqualToPIN(String PIN) {
		return IEU_SearchDev.sharedSearchDevice().isEqualToPIN(this, PIN);
	}

	public boolean isFavorite() {
		return IEU_SearchDev.sharedSearchDevice().isFavoriteDevice(this);
	}

	public boolean isMultiConnection() {
		return IEU_ITS.sharedITS().isMultiConnection(this);
	}

	public boolean isSelected() {
		// Unboxing requires a Boolean stored under SELECTED.
		return (Boolean) mapAttributes.get(SELECTED);
	}

	public ItsState itsState() {
		return IEU_ITS.sharedITS().itsState(this);
	}

	public Date lastConnectedDate() {
		return IEU_SearchDev.sharedSearchDevice().lastConnectedDate(this);
	}

	public String macAddress() {
		return (String) mapAttributes.get(MACADDR_STR);
	}

	public int maximumVolume() {
		return IEU_PJC.sharedPJC().maximumVolume(this);
	}

	public int minimumVolume() {
		return IEU_PJC.sharedPJC().minimumVolume(this);
	}

	/**
	 * Prefers the name reported by IEU_PJC and falls back to the stored NAME entry. For example,
	 * if isValidPJC is false, or deviceName returns "", the stored name is returned, which may be
	 * null.
	 */
	public String name() {
		String strName = "";

		if (IEU_PJC.sharedPJC().isValidPJC(this))
			strName = IEU_PJC.sharedPJC().deviceName(this);

		// The empty-string test is the only signal for the fallback, so a device name of "" can
		// never be returned from the PJC path.
		if (strName.equals(""))
			strName = (String) mapAttributes.get(NAME);

		return strName;
	}

	Object removeAttribute(String key) {
		return mapAttributes.remove(key);
	}

	public boolean removeFavorite() {
		return IEU_SearchDev.sharedSearchDevice().removeFavoriteDevice(this);
	}

	public int searchState() {
		return IEU_SearchDev.sharedSearchDevice().searchState(this);
	}

	public String searchStateStr() {
		return IEU_SearchDev.sharedSearchDevice().searchStateStr(this);
	}

	public String selectedSourceName() {
		return IEU_PJC.sharedPJC().selectedSourceName(this);
	}

	public int selectedSourceType() {
		return IEU_PJC.sharedPJC().selectedSourceType(this);
	}

	public boolean send_DecVolume(IEU_PJCDelegate delegate) {
		return IEU_PJC.sharedPJC().send_DecVolume(delegate, this);
	}

	public boolean send_EnabledAudio(boolean enabled) {
		return IEU_ITS.sharedITS().sendEnabledAudio(this, enabled);
	}

	public boolean send_FreezePicture(IEU_PJCDelegate delegate) {
		return IEU_PJC.sharedPJC().send_FreezePicture(delegate, this);
	}

	public boolean send_GetBasicInfo(IEU_PJCDelegate delegate) {
		return IEU_PJC.sharedPJC().send_GetBasicInfo(delegate, this);
	}

	public boolean send_GetDeviceInfo(IEU_PJCDelegate delegate, Locale locale) {
		return IEU_PJC.sharedPJC().send_GetDeviceInfo(delegate, this, locale);
	}

	/**
	 * Unlike the delegate overload below, returns the resolution from the Sync call directly
	 * instead of a success flag.
	 */
	public IEU_Resolution send_GetResolution() {
		return IEU_PJC.sharedPJC().send_GetResolutionSync(this);
	}

	public boolean send_GetResolution(IEU_PJCDelegate delegate) {
		return IEU_PJC.sharedPJC().send_GetResolution(delegate, this);
	}

	public boolean send_GetVolume(IEU_PJCDelegate delegate) {
		return IEU_PJC.sharedPJC().send_GetVolume(delegate, this);
	}

	public boolean send_HideConnectionInfo() {
		return IEU_ITS.sharedITS().sendHideConnectionInfo(this);
	}

	public boolean send_IncVolume(IEU_PJCDelegate delegate) {
		return IEU_PJC.sharedPJC().send_IncVolume(delegate, this);
	}

	public boolean send_MutePicture(IEU_PJCDelegate delegate) {
		return IEU_PJC.sharedPJC().send_MutePicture(delegate, this);
	}

	/**
	 * The boolean overload goes to IEU_ITS, while the delegate overload above goes to IEU_PJC.
	 */
	public boolean send_MutePicture(boolean enabled) {
		return IEU_ITS.sharedITS().sendMutePicture(this, enabled);
	}

	public boolean send_MuteSound(IEU_PJCDelegate delegate) {
		return IEU_PJC.sharedPJC().send_MuteSound(delegate, this);
	}

	/**
	 * The no-argument form uses the Sync call on IEU_PJC; the delegate form below uses the plain
	 * call.
	 */
	public boolean send_PowerOff() {
		return IEU_PJC.sharedPJC().send_PowerOffSync(this);
	}

	public boolean send_PowerOff(IEU_PJCDelegate delegate) {
		return IEU_PJC.sharedPJC().send_PowerOff(delegate, this);
	}

	public boolean send_PowerOn(IEU_PJCDelegate delegate) {
		return IEU_PJC.sharedPJC().send_PowerOn(delegate, this);
	}

	public boolean send_RequestToChangeMinimize() {
		return IEU_ITS.sharedITS().sendRequestToMinimize(this);
	}

	public boolean send_RequestToChangePresenter() {
		return IEU_ITS.sharedITS().sendRequestToChangePresenter(this);
	}

	public boolean send_RequestToMaximize() {
		return IEU_ITS.sharedITS().sendRequestToMaximize(this);
	}

	public boolean send_ResumePicture(IEU_PJCDelegate delegate) {
		return IEU_PJC.sharedPJC().send_ResumePicture(delegate, this);
	}

	public boolean send_ResumeSound(IEU_PJCDelegate delegate) {
		return IEU_PJC.sharedPJC().send_ResumeSound(delegate, this);
	}

	public boolean send_SelectSource(IEU_PJCDelegate delegate, int nIndex) {
		return IEU_PJC.sharedPJC().send_SelectSource(delegate, this, nIndex);
	}

	public boolean send_SetVolume(IEU_PJCDelegate delegate, int volume) {
		return IEU_PJC.sharedPJC().send_SetVolume(delegate, this, volume);
	}

	public boolean send_ShowConnectionInfo() {
		return IEU_ITS.sharedITS().sendShowConnectionInfo(this);
	}

	public boolean send_UserName(String strUserName) {
		return IEU_ITS.sharedITS().sendUserName(this, strUserName);
	}

	/**
	 * Parameters are value then key, the reverse of Map.put. Any key is accepted, including the
	 * private constant strings, which can be overwritten here.
	 */
	void setAttribute(Object object, String key) {
		mapAttributes.put(key, object);
	}

	/**
	 * Handles share the one attribute map, so a key equal to an attribute key replaces that
	 * attribute.
	 */
	void setHandle(String key, byte[] handle) {
		mapAttributes.put(key, handle);
	}

	private void setIpAddr(String ipAddrStr) {
		mapAttributes.put(IPV4ADDR_STR, ipAddrStr);
	}

	private void setIpMask(String ipMaskStr) {
		mapAttributes.put(IPV4MASK_STR, ipMaskStr);
	}

	private void setMacAddr(String macAddr) {
		mapAttributes.put(MACADDR_STR, macAddr);
	}

	private void setName(String name) {
		mapAttributes.put(NAME, name);
	}

	/**
	 * Stores both numbers and a derived text form, for example 1024 and 768 giving "1024x768". The
	 * text form is built only here, so changing RESO_HOR or RESO_VER through setAttribute leaves
	 * RESO_STR unchanged.
	 */
	private void setResolusion(int horResolution, int verResolution) {
		mapAttributes.put(RESO_HOR, horResolution);
		mapAttributes.put(RESO_VER, verResolution);
		mapAttributes.put(RESO_STR, String.format("%dx%d", horResolution,
				verResolution));
	}

	public void setTest(String test) {
		// Uses a literal key outside the constant set; test reads the same literal.
		mapAttributes.put("TEST", test);
	}

	public String sourceNameAtIndex(int index) {
		return IEU_PJC.sharedPJC().sourceNameAtIndex(this, index);
	}

	public int sourceTypeAtIndex(int index) {
		return IEU_PJC.sharedPJC().sourceTypeAtIndex(this, index);
	}

	public String[] sources() {
		return IEU_PJC.sharedPJC().sources(this);
	}

	public String strResolution() {
		// Returns null unless setResolusion ran or a copied map supplied RESO_STR.
		return (String) mapAttributes.get(RESO_STR);
	}

	public String test() {
		return (String) mapAttributes.get("TEST");
	}

	public int verResolution() {
		// Same unboxing rule as horResolution: RESO_VER must be present.
		return (Integer) mapAttributes.get(RESO_VER);
	}

	public int verView() {
		return IEU_ITS.sharedITS().verView(this);
	}

	public int volume() {
		// The value comes from IEU_PJC, not from the attribute map.
		return IEU_PJC.sharedPJC().volume(this);
	}
}
