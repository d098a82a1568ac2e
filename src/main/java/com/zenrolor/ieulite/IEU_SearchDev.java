/*
 * Discovers devices on the network through native search routines and keeps three device lists:
 * devices found in the current search, favorites, and recent connection history. Settings are
 * stored through IEU_Preferences: the port, the search-mode flags and the selected-device
 * addresses. The favorite and history lists are stored there too, as Base64-encoded DeviceSnapshot
 * arrays. startup must run first, because it stores the Android context, loads the port and
 * initializes the native layer. Each start-search method binds the current SSID, stores the
 * listener in a static field and passes an interface name and port to a native call. The private
 * notify methods add found devices without duplicates, refresh matching favorite and history
 * entries and post runnables to the SDK handler; callers then read the results as arrays.
 */
package com.zenrolor.ieulite;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Callers reach the class through a single instance, but most state lives in static fields. These
 * include the three device lists, the context, the listener and the IP cache, so every caller
 * shares the same search state.
 */
public class IEU_SearchDev {
    // -------------------------------------------------------------------------
    // 상수 정의
    // -------------------------------------------------------------------------
    private static final int SRCH_LANTYPE_UNKNOWN = 0x00;	// Unknown
    private static final int SRCH_LANTYPE_WIRED = 0x01;	// Wired LAN
    /**
     * All four wireless kinds (0x81 to 0x84) carry the 0x80 bit. connectionInfo tests that bit
     * with a mask before it switches on the exact value, so wired 0x01 and unknown 0x00 never
     * reach the switch.
     */
    private static final int SRCH_LANTYPE_WIRELESS = 0x80;  // Wireless LAN
    private static final int SRCH_LANTYPE_INFRA = 0x81;	// Wireless LAN Infrastructure Mode
    private static final int SRCH_LANTYPE_SIMPLEAP = 0x82;	// Wireless LAN AP Mode
    private static final int SRCH_LANTYPE_SMARTCONN_ONETIME = 0x83;	// SmartConnection
    private static final int SRCH_LANTYPE_SMARTCONN_STATIC = 0x84;	// SmartConnection

    /**
     * Stays null until the first sharedSearchDevice call creates the instance.
     */
    static IEU_SearchDev instance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call. The
     * first call runs the constructor, which reads preferences, so IEU_Preferences must already be
     * usable at that point.
     */
    public static IEU_SearchDev sharedSearchDevice() {
        if (instance == null) {
            instance = new IEU_SearchDev();
            return instance;
        } else {
            return instance;
        }
    }

    /**
     * Each setting is read with its current default and written straight back, so after
     * construction every key holds a stored value. From then on the default passed to state no
     * longer affects what the getters return for these keys.
     */
    private IEU_SearchDev() {
        savePort(state(SEARCH_KEY_PORT, defaultValuePort));
        setUsingBroadcast(state(SEARCH_KEY_USE_BROADCAST, defaultValueUseBroadcast));
        setUsingConnectionList(state(SEARCH_KEY_USE_CONNECTION_LIST, defaultValueUseConnectionList));
        setSearchingPrevProjector(state(SEARCH_KEY_SEARCH_PREV_PROJECTOR, defaultValueSearchPrevProjector));
        // SEARCH_HISTORY_MAX is only the initial capacity here; the found list is never trimmed to
        // it.
        foundDevices = new ArrayList<>(SEARCH_HISTORY_MAX);
        favoriteDevices = new ArrayList<>(0);
        // The favorite and history lists are created empty and then filled from preferences, so
        // loading appends to fresh lists.
        loadFavoriteDevices();
        historyDevices = new ArrayList<>(0);
        loadHistoryDevices();
        // Starts as an empty array and is replaced each time startSearchByConnectionList runs.
        cacheIpAddress = new String[0];
    }

    // =========================================================================
    // 멤버변수
    // =========================================================================
    // ---- 상수 정의 ------------------------------------------------------------
    private static final int SEARCH_HISTORY_MAX = 10;

    private static final String SEARCH_KEY_SELECTED_NIC = "search.network.selectedNic";
    static final String SEARCH_KEY_PORT = "search.network.port";
    static final String SEARCH_KEY_USE_BROADCAST = "search.network.useBroadcast";
    static final String SEARCH_KEY_USE_CONNECTION_LIST = "search.network.useConnectionList";
    static final String SEARCH_KEY_SEARCH_PREV_PROJECTOR = "search.network.searchPrevProjector";
    private static final String SEARCH_KEY_SELECTED_DEVICES = "search.network.selectedDevices";

    private static final String SEARCH_KEY_FAVORITE_DEVICES = "search.favoriteDevices";
    private static final String SEARCH_KEY_HISTORY_DEVICES = "search.historyDevices";

    /**
     * Used when nothing is stored. It reads as a count of zero, so selectedDevices returns an
     * empty array.
     */
    private static final String SEARCH_VAL_SELECTED_DEVICES = "0";
    private static final String SEARCH_VAL_SELECTED_DEVICES_SEPARATOR = ";";

    // 기본값 정의
    private static int defaultValuePort = 5320;	// 디바이스 접속 포트 번호
    /**
     * These defaults, like the port default above, are non-final so that setDefaultValue can
     * change them. state only falls back to them for a key that has no stored value.
     */
    private static boolean defaultValueUseBroadcast = true;	// Broadcast를 통한 검색 사용
    private static boolean defaultValueUseConnectionList = true;	// Connection List를 통한 검색 사용
    private static boolean defaultValueSearchPrevProjector= true;	// 이전 Projector 검색.

    // ---- 검색된 디바이스 정보 ---------------------------------------------------
    // 검색된 디바이스 리스트
    private static ArrayList foundDevices = null;

    // 즐겨찾기 디바이스 목록 (프로파일)
    private static ArrayList favoriteDevices = null;
    // 최근 접속한 디바이스 목록 (프로파일)
    private static ArrayList historyDevices = null;

    /**
     * Set by startup. ipAddressFromNic and isValidIpAddress call getSystemService on it, so
     * startup must run before either of them.
     */
    private static Context contextMain = null;

    private static final int SEARCH_VAL_PORT = 5320;
    private static final boolean SEARCH_VAL_USE_BROADCAST = true;
    private static final boolean SEARCH_VAL_USE_CONNECTION_LIST = true;
    private static final boolean SEARCH_VAL_SEARCH_PREV_PROJECTOR = true;

    /**
     * A working copy of the stored port, taken in startup. savePort only writes the preference, so
     * the search calls keep passing the old value until startup runs again.
     */
    private int port = defaultValuePort;
    /**
     * Reads the stored port from preferences on every call, falling back to the current default.
     */
    public int loadPort()
    {
        return state(SEARCH_KEY_PORT, defaultValuePort);
    }
    /**
     * Writes the preference and always returns true; the port field is not changed here.
     */
    public boolean savePort(int port)
    {
        setState(SEARCH_KEY_PORT, port);
        return true;
    }

    public int defaultPort()
    {
        return defaultValuePort;
    }

    /**
     * Only the port key is accepted; any other key leaves the defaults alone and returns false.
     */
    public static boolean setDefaultValue(String key, int value)
    {
        if (SEARCH_KEY_PORT.equals(key))
        {
            defaultValuePort = value;
            return true;
        }
        else
        {
            return false;
        }
    }
    /**
     * Accepts the three flag keys and returns false for anything else. A new default only matters
     * for a key that has no stored value yet.
     */
    public static boolean setDefaultValue(String key, boolean value)
    {
        if (SEARCH_KEY_USE_BROADCAST.equals(key))
        {
            defaultValueUseBroadcast = value;
        }
        else if (SEARCH_KEY_USE_CONNECTION_LIST.equals(key))
        {
            defaultValueUseConnectionList = value;
        }
        else if (SEARCH_KEY_SEARCH_PREV_PROJECTOR.equals(key))
        {
            defaultValueSearchPrevProjector = value;
        }
        else
        {
            return false;
        }
        return true;
    }

    /**
     * Keys under which search results are attached to an IEU_Device as attributes. Several are
     * package-visible so other classes can read the same attributes.
     */
    static final String SEARCH_STATUS = "SEARCH_STATUS";
    static final String SEARCH_STATUS_STR = "SEARCH_STATUS_STR";
    private static final String SEARCH_CAPS = "SEARCH_CAPS";
    private static final String SEARCH_DEVTYPE = "SEARCH_DEVTYPE";
    private static final String SEARCH_LANTYPE = "SEARCH_LANTYPE";
    private static final String SEARCH_ENC_PRIO = "SEARCH_ENC_PRIO";
    private static final String SEARCH_SECURE_PIN = "SEARCH_SECURE_PIN";
    static final String SEARCH_LAST_CONNECTED_DATE = "SEARCH_LAST_CONNECTED_DATE";
    private static final String SEARCH_PIN_CODE = "SEARCH_PIN_CODE";

    /**
     * Unboxes the status Integer attribute. Devices built by the notify methods get their search
     * status, and copies made by basicDeviceWithDevice get 0.
     */
    int searchState(IEU_Device device)
    {
        return (int)device.attribute(SEARCH_STATUS);
    }
    String searchStateStr(IEU_Device device)
    {
        return (String)device.attribute(SEARCH_STATUS_STR);
    }
    Date lastConnectedDate(IEU_Device device)
    {
        return (Date)device.attribute(SEARCH_LAST_CONNECTED_DATE);
    }

    /**
     * The caps bitmask is attached only by setAdditionalAttributes, and capability.includes tests
     * it.
     */
    boolean isEnabledCapability(IEU_Device device, DeviceCapability capability)
    {
        return capability.includes((int)device.attribute(SEARCH_CAPS));
    }

    /**
     * isValidIpAddress rejects these three addresses as targets, comparing them as strings after
     * normalization.
     */
    private static final String SEARCH_VAL_IP_ADDRESS_NONE = "0.0.0.0";
    private static final String SEARCH_VAL_IP_ADDRESS_BROADCAST = "255.255.255.255";
    private static final String SEARCH_VAL_IP_ADDRESS_LOOPBACK = "127.0.0.1";

    /**
     * Holds the addresses from the connection list, with duplicates removed, as gathered by the
     * latest connection-list search.
     */
    private static String[] cacheIpAddress = null;

    /**
     * Static and overwritten by each start-search call, so only the listener from the most recent
     * start is kept.
     */
    static SearchDevListener delegate = null;

    /**
     * Order matters: the context and port are set before the native init, so they are in place
     * once the native layer runs.
     */
    boolean startup(Context contextMain)
    {
        this.contextMain = contextMain;
        port = loadPort();
        init();
        return true;
    }

    /**
     * Pairs with startup by releasing what the native init set up; it always returns true.
     */
    boolean cleanup()
    {
        release();
        return true;
    }

    /**
     * Holds the found-list size as of the last foundDevices() call. clearFoundDevices resets it to
     * zero.
     */
    private static int prevCountOfFoundDevices = 0;
    /**
     * Compares sizes only. The found list only grows between clears, so any new device makes this
     * true until foundDevices() is called again.
     */
    public boolean isUpdatedFoundDevices()
    {
        return !(prevCountOfFoundDevices == foundDevices.size());
    }

    /**
     * The loop leaves i equal to the list size only when no entry matched. A matching favorite is
     * replaced in its existing position, and a new one is appended. The stored copy comes from
     * basicDeviceWithDevice, so status is reset and the other search attributes are dropped. The
     * list is saved either way.
     */
    boolean addFavoriteDevice(IEU_Device device)
    {
        int i;
        IEU_Device newDevice = basicDeviceWithDevice(device);
        for (i=0; i<favoriteDevices.size(); ++i)
        {
            if (((IEU_Device)favoriteDevices.get(i)).equalsDevice(newDevice))
            {
                favoriteDevices.remove(i);
                favoriteDevices.add(i, newDevice);
                break;
            }
        }
        if (i == favoriteDevices.size())
        {
            favoriteDevices.add(newDevice);
        }
        saveFavoriteDevices();
        return true;
    }

    /**
     * Removes only the first entry that matches equalsDevice, and saves only when something was
     * removed.
     */
    boolean removeFavoriteDevice(IEU_Device device)
    {
        boolean ret = false;
        for (int i=0; i<favoriteDevices.size(); ++i)
        {
            if (((IEU_Device)favoriteDevices.get(i)).equalsDevice(device))
            {
                favoriteDevices.remove(i);
                saveFavoriteDevices();
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * A linear scan with equalsDevice, which is also the test the notify-with-favorites path uses
     * to filter results.
     */
    boolean isFavoriteDevice(IEU_Device device)
    {
        boolean ret = false;
        for (int i=0; i<favoriteDevices.size(); ++i)
        {
            if (((IEU_Device)favoriteDevices.get(i)).equalsDevice(device))
            {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Acts only on available devices. The matching history entry is replaced in place with a basic
     * copy, so its position is kept. The old last-connected date is copied over because
     * basicDeviceWithDevice leaves it out. Always returns true.
     */
    boolean updateHistoryDevice(IEU_Device device)
    {
        if (device.isAvailable())
        {
            for (int i=0; i<historyDevices.size(); ++i)
            {
                if (((IEU_Device)historyDevices.get(i)).equalsDevice(device))
                {
                    IEU_Device newDevice = basicDeviceWithDevice(device);
                    newDevice.setAttribute(((IEU_Device)historyDevices.get(i)).lastConnectedDate(),
                            SEARCH_LAST_CONNECTED_DATE);
                    historyDevices.remove(i);
                    historyDevices.add(i, newDevice);
                    saveHistoryDevices();
                    break;
                }
            }
        }
        return true;
    }

    /**
     * Same in-place refresh as updateHistoryDevice, without a date; devices that are not available
     * leave the favorites untouched.
     */
    boolean updateFavoriteDevice(IEU_Device device)
    {
        if (device.isAvailable())
        {
            for (int i=0; i<favoriteDevices.size(); ++i)
            {
                if (((IEU_Device)favoriteDevices.get(i)).equalsDevice(device))
                {
                    IEU_Device newDevice = basicDeviceWithDevice(device);
                    favoriteDevices.remove(i);
                    favoriteDevices.add(i, newDevice);
                    saveFavoriteDevices();
                    break;
                }
            }
        }
        return true;
    }

    boolean isHistoryDevice(IEU_Device device)
    {
        boolean ret = false;
        for (int i=0; i<historyDevices.size(); ++i)
        {
            if (((IEU_Device)historyDevices.get(i)).equalsDevice(device))
            {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Each device is stamped with the current time, then replaces a matching entry or is appended.
     * Next the list is sorted with DeviceLastConnectedComparator, and entries are removed from the
     * end of the sorted order until at most ten remain. Example: ten stored entries plus one new
     * device gives eleven, so one is removed. Preferences are saved once per device.
     */
    public boolean addDeviceToHistory(IEU_Device[] deviceList)
    {
        for (int i=0; i<deviceList.length; ++i)
        {
            IEU_Device newDevice = basicDeviceWithDevice(deviceList[i]);
            newDevice.setAttribute(new Date(), SEARCH_LAST_CONNECTED_DATE);

            int j;
            for (j=0; j<historyDevices.size(); ++j) {
                if (((IEU_Device) historyDevices.get(j)).equalsDevice(newDevice)) {
                    historyDevices.remove(j);
                    historyDevices.add(j, newDevice);
                    break;
                }
            }
            if (j == historyDevices.size()) {
                historyDevices.add(newDevice);
            }
            Collections.sort(historyDevices, new DeviceLastConnectedComparator());
            for(; historyDevices.size()>SEARCH_HISTORY_MAX;) {
                historyDevices.remove(historyDevices.size()-1);
            }
            saveHistoryDevices();
        }
        return true;
    }

    /**
     * Builds a device from the reported fields and attaches its status, its localized status text
     * and the extra attributes. A device whose MAC and IP already appear in the found list is
     * ignored, so repeated replies neither duplicate it nor post again.
     */
    private void notifyFindSearchDevices (String name,
                                          String ipV4AddrStr,
                                          String ipV4MaskStr,
                                          String macAddress,
                                          int horResolution,
                                          int verResolution,
                                          int searchState,
                                          String searchStateStr,
                                          byte[] encPrio,
                                          int caps,
                                          int devType,
                                          int lanType,
                                          byte[] securePIN) {
        IEU_Device device = new IEU_Device (name, ipV4AddrStr, ipV4MaskStr, macAddress, horResolution, verResolution);
        device.setAttribute(searchState, SEARCH_STATUS);
        device.setAttribute(DeviceStatusText.localize(searchStateStr), SEARCH_STATUS_STR);
        setAdditionalAttributes(device, encPrio, caps, devType, lanType, securePIN);

        int i;
        for (i=0; i<foundDevices.size(); ++i)
        {
            if (((IEU_Device)foundDevices.get(i)).equalDeviceWithMACandIPAddress(device))
            {
                break;
            }
        }
        // Only a newly found device refreshes its favorite and history entries and posts a
        // SearchDevStopRunnable to the SDK handler.
        if (i == foundDevices.size())
        {
            updateFavoriteDevice(device);
            updateHistoryDevice(device);
            foundDevices.add(device);

            IEULiteSDK.sharedSDK().handler().post(new SearchDevStopRunnable(this));
        }
    }

    // 프로젝터 검색 성공 시 검색된 프로젝터 아이템 리스트에 추가
    private void notifyFindSearchDevicesWithFavorites (String name,
                                                       String ipV4AddrStr,
                                                       String ipV4MaskStr,
                                                       String macAddress,
                                                       int horResolution,
                                                       int verResolution,
                                                       int searchState,
                                                       String searchStateStr,
                                                       byte[] encPrio,
                                                       int caps,
                                                       int devType,
                                                       int lanType,
                                                       byte[] securePIN) {

        IEU_Device device;
        int i;

        device = new IEU_Device (name, ipV4AddrStr, ipV4MaskStr, macAddress, horResolution, verResolution);
        device.setAttribute(searchState, SEARCH_STATUS);
        device.setAttribute(DeviceStatusText.localize(searchStateStr), SEARCH_STATUS_STR);
        setAdditionalAttributes(device, encPrio, caps, devType, lanType, securePIN);

        // Accepts only devices that match a favorite under equalsDevice; every other reply is
        // dropped without touching the found list.
        if (isFavoriteDevice(device)) {
            for (i = 0; i < foundDevices.size(); ++i) {
                if (((IEU_Device) foundDevices.get(i)).equalDeviceWithMACandIPAddress(device)) {
                    break;
                }
            }
            if (i == foundDevices.size()) {
                updateFavoriteDevice(device);
                updateHistoryDevice(device);
                foundDevices.add(device);
                IEULiteSDK.sharedSDK().handler().post(new SearchDevStopRunnable(this));
            }
        }
    }

    private int port() {
        return (port);
    }

    private void setPort(int port) {
        this.port = port;
    }

    /**
     * Copies only the six identity fields and resets the status and status text. Capabilities, LAN
     * type, encryption priority and secure PIN are not carried over.
     */
    IEU_Device basicDeviceWithDevice (IEU_Device device) {
        IEU_Device newDevice = new IEU_Device (device.name(), device.ipV4AddrStr(), device.ipV4MaskStr(), device.macAddress(), device.horResolution(), device.verResolution());
        newDevice.setAttribute(0, SEARCH_STATUS);
        newDevice.setAttribute("", SEARCH_STATUS_STR);
        return (newDevice);
    }

    /**
     * Returns a new array holding the same device objects. It also records the current size, which
     * makes isUpdatedFoundDevices false until the list changes.
     */
    public IEU_Device[] foundDevices()
    {
         int foundCount = foundDevices.size();
         IEU_Device[] ret = new IEU_Device[foundCount];

         prevCountOfFoundDevices = foundDevices.size();
         for (int i=0; i<foundCount; ++i) {
             ret[i] = (IEU_Device) foundDevices.get(i);
         }
         return (ret);
    }

    /**
     * The result has one slot per favorite, in favorites order. Each slot holds the live found
     * device when one matches under equalsDevice, and the stored favorite otherwise.
     */
    public IEU_Device[] foundDevicesWithFavorites()
    {
        int i;

        IEU_Device[] ret = new IEU_Device[favoriteDevices.size()];
        for (i=0; i<favoriteDevices.size(); ++i)
        {
            IEU_Device device = matchedDeviceWithFoundDevices((IEU_Device)favoriteDevices.get(i));
            if (device == null)
            {
                ret[i] = (IEU_Device)favoriteDevices.get(i);
            }
            else
            {
                ret[i] = device;
            }
        }
        return (ret);
    }

    /**
     * Like the favorites variant, but it copies the history entry's last-connected date onto the
     * matched found device. That changes the object held in the found list itself.
     */
    public IEU_Device[] foundDevicesWithHistory()
    {
        int i;

        IEU_Device[] ret = new IEU_Device[historyDevices.size()];
        for (i=0; i<historyDevices.size(); ++i)
        {
            IEU_Device device = matchedDeviceWithFoundDevices((IEU_Device)historyDevices.get(i));
            if (device == null)
            {
                ret[i] = (IEU_Device)historyDevices.get(i);
            }
            else
            {
                device.setAttribute(((IEU_Device)historyDevices.get(i)).lastConnectedDate(),
                        SEARCH_LAST_CONNECTED_DATE);
                ret[i] = device;
            }
        }
        return (ret);
    }

    /**
     * Returns the first found device equal under equalsDevice, or null, which callers treat as
     * "not currently found".
     */
    IEU_Device matchedDeviceWithFoundDevices(IEU_Device device)
    {
        for (int i=0; i<foundDevices.size(); ++i)
        {
            if (((IEU_Device)foundDevices.get(i)).equalsDevice(device))
            {
                return (IEU_Device) foundDevices.get(i);
            }
        }
        return (null);
    }

    /**
     * Returns an empty array when nothing has been found. Otherwise it keeps, in found order, each
     * device that isMatchDeviceWithPIN accepts.
     */
    public IEU_Device[] foundDevicesWithPIN(String PIN)
    {
        int foundCount = foundDevices.size();
        IEU_Device[] ret = new IEU_Device[0];
        if (0 < foundCount)
        {
            ArrayList array = new ArrayList(0);
            IEU_Device device;
            for (int i=0; i<foundCount; ++i)
            {
                device = (IEU_Device) foundDevices.get(i);
                if (isMatchDeviceWithPIN(device, PIN))
                {
                    array.add(device);
                }
            }
            ret = (IEU_Device[]) array.toArray(new IEU_Device[0]);
        }
        return ret;
    }

    /**
     * History-only counterpart of the favorites variant: replies from devices absent from history
     * are dropped.
     */
    private void notifyFindSearchDevicesWithHistory (String name,
                                                     String ipV4AddrStr,
                                                     String ipV4MaskStr,
                                                     String macAddress,
                                                     int horResolution,
                                                     int verResolution,
                                                     int status,
                                                     String searchStateStr,
                                                     byte[] encPrio,
                                                     int caps,
                                                     int devType,
                                                     int lanType,
                                                     byte[] securePIN) {

        IEU_Device device = new IEU_Device (name, ipV4AddrStr, ipV4MaskStr, macAddress, horResolution, verResolution);
        device.setAttribute(status, SEARCH_STATUS);
        device.setAttribute(DeviceStatusText.localize(searchStateStr), SEARCH_STATUS_STR);
        setAdditionalAttributes(device, encPrio, caps, devType, lanType, securePIN);

        if (isHistoryDevice(device)) {
            int i;
            for (i = 0; i < foundDevices.size(); ++i) {
                if (((IEU_Device) foundDevices.get(i)).equalDeviceWithMACandIPAddress(device)) {
                    break;
                }
            }
            if (i == foundDevices.size()) {
                updateFavoriteDevice(device);
                updateHistoryDevice(device);
                foundDevices.add(device);
                IEULiteSDK.sharedSDK().handler().post(new SearchDevStopRunnable(this));
            }
        }
    }

    /**
     * The secure PIN attribute is set only when one was reported. That leaves securePIN null, and
     * so isAvailablePIN false, for devices without it.
     */
    private void setAdditionalAttributes(IEU_Device device,
                                         byte[] encPrio,
                                         int caps,
                                         int devType,
                                         int lanType,
                                         byte[] securePIN) {
        device.setAttribute(encPrio, SEARCH_ENC_PRIO);
        device.setAttribute(caps, SEARCH_CAPS);

        device.setAttribute(devType, SEARCH_DEVTYPE);
        device.setAttribute(lanType, SEARCH_LANTYPE);

        if (securePIN != null) device.setAttribute(securePIN, SEARCH_SECURE_PIN);
    }

    /**
     * Posting to the SDK handler moves listener work off the calling thread and onto the handler's
     * thread.
     */
    private void notifyFinishSearchDevices() {
        IEULiteSDK.sharedSDK().handler().post(new SearchDevFinishRunnable(this));
    }

    private void notifyStartSearchDevices() {
        IEULiteSDK.sharedSDK().handler().post(new SearchDevStartRunnable(this));
    }

    /**
     * Writes the preference only; the stored flag is what isUsingBroadcast reads back.
     */
    public void setUsingBroadcast(boolean useBroadcast)
    {
        setState(SEARCH_KEY_USE_BROADCAST, useBroadcast);
    }
    public boolean isUsingBroadcast()
    {
        return state(SEARCH_KEY_USE_BROADCAST, defaultValueUseBroadcast);
    }

    /**
     * Same lookup as isUsingBroadcast.
     */
    @Deprecated
    public boolean usingBroadcast()
    {
        return state(SEARCH_KEY_USE_BROADCAST, defaultValueUseBroadcast);
    }

    public void setUsingConnectionList(boolean useConnectionList)
    {
        setState(SEARCH_KEY_USE_CONNECTION_LIST, useConnectionList);
    }
    public boolean isUsingConnectionList()
    {
        return (state(SEARCH_KEY_USE_CONNECTION_LIST, defaultValueUseConnectionList));
    }

    public void setSearchingPrevProjector(boolean searchPrevProjector)
    {
        setState(SEARCH_KEY_SEARCH_PREV_PROJECTOR, searchPrevProjector);
    }
    public boolean searchingPrevProjector()
    {
        return state(SEARCH_KEY_SEARCH_PREV_PROJECTOR, defaultValueSearchPrevProjector);
    }

    public IEU_Device[] selectedDevices() {
        IEU_Device[] ret = new IEU_Device[0];

        String selectedDevices = IEU_Preferences.sharedPreferences().loadData(
                SEARCH_KEY_SELECTED_DEVICES,
                SEARCH_VAL_SELECTED_DEVICES
        );
        String[] array = selectedDevices.split(SEARCH_VAL_SELECTED_DEVICES_SEPARATOR);
        if (0 < array.length &&
                array.length == Integer.parseInt(array[0])+1
                ) {

            int selectedDevicesCount = Integer.valueOf(array[0]);
            ret = new IEU_Device[selectedDevicesCount];
            for (int i=0; i<array.length-1; ++i)
            {
                // Only the address comes from preferences; the name, mask, MAC and resolution are
                // fixed values.
                ret[i] = new IEU_Device (
                "selectedDevices",
                array[i+1],
                "255.255.255.0",
                "00:00:00:00:00:00",
                1280,
                800
                );
            }
        }
        return (ret);
    }
    /**
     * A null device changes nothing; otherwise the whole stored selection is replaced by this
     * single device.
     */
    public void setSelectedDevice(IEU_Device selectedDevice)
    {
        if (selectedDevice != null)
        {
            ArrayList arrayList = new ArrayList();
            arrayList.add(selectedDevice);
            setSelectedDevices(arrayList);
        }
    }
    /**
     * Writes the count first, then each device's IPv4 address after the separator, which is the
     * layout selectedDevices checks when parsing.
     */
    public void setSelectedDevices(ArrayList selectedDevices)
    {
        if (selectedDevices != null)
        {
            String selectedStr = Integer.toString(selectedDevices.size());
            for (int i=0; i<selectedDevices.size(); ++i)
            {
                selectedStr = selectedStr.concat(SEARCH_VAL_SELECTED_DEVICES_SEPARATOR +
                        ((IEU_Device)selectedDevices.get(i)).ipV4AddrStr());
            }
            IEU_Preferences.sharedPreferences().saveData(SEARCH_KEY_SELECTED_DEVICES, selectedStr);
        }
    }

    /**
     * The native layer decides availability from the stored search status and whether PIN
     * authentication is possible.
     */
    boolean isAvailable(IEU_Device device) {
        return isAvailableLowLevel(searchState(device), device.isAvailablePIN());
    }

    /**
     * Delegates to the device's own isEqualToPIN.
     */
    boolean isMatchDeviceWithPIN(IEU_Device device, String PIN)
    {
        boolean bRet = device.isEqualToPIN(PIN);
        return bRet;
    }
    /**
     * Without a stored secure PIN it returns false without parsing. Otherwise the PIN goes through
     * Integer.parseInt, so non-numeric text throws NumberFormatException. On a match the PIN
     * string is stored under SEARCH_PIN_CODE, where connectionInfo later reads it.
     */
    boolean isEqualToPIN(IEU_Device device, String PIN)
    {
        boolean ret = false;
        byte[] securePIN = securePIN(device);
        if (securePIN != null)
        {
            ret = isEqualToPINLowLevel(securePIN, Integer.parseInt(PIN));
            if (ret) device.setAttribute(PIN, SEARCH_PIN_CODE);
        }
        return ret;
    }
    byte[] securePIN(IEU_Device device)
    {
        return (byte[])device.attribute(SEARCH_SECURE_PIN);
    }
    /**
     * Both must hold: a secure PIN was reported and the device's caps include PIN authentication.
     */
    boolean isAvailablePIN(IEU_Device device)
    {
        return (securePIN(device) != null && device.isEnabledCapability(DeviceCapability.PIN_AUTHENTICATION));
    }

    public String subNetMaskFromNic(String nic)
    {
        String subnetMask = SEARCH_VAL_IP_ADDRESS_NONE;
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName(nic);

            short subnetMaskBits = 0;
            List<InterfaceAddress> interfaceAddresses = networkInterface.getInterfaceAddresses();
            for (InterfaceAddress interfaceAddress : interfaceAddresses) {
                if (interfaceAddress.getAddress() instanceof Inet4Address) {
                    subnetMaskBits = interfaceAddress.getNetworkPrefixLength();
                }
            }

            // 10진수 -1은 2진수로 가장 싱위비트부터 0xFFFFFFFF(11111111 11111111 11111111 11111111)
            // A shift by 32 shifts by nothing, so no prefix is the empty mask.
            int mask = 0 == subnetMaskBits ? 0 : 0xffffffff << (32 - subnetMaskBits);
            // n1 holds the lowest byte and n4 the highest; they are printed from n4 down to n1,
            // which puts the most significant octet first.
            int n1 = (mask >> 0) & 0xff;
            int n2 = (mask >> 8) & 0xff;
            int n3 = (mask >> 16) & 0xff;
            int n4 = (mask >> 24) & 0xff;

            subnetMask = String.format(Locale.getDefault(), "%d.%d.%d.%d", n4, n3, n2, n1);

        } catch (SocketException e) {
            e.printStackTrace();
        }

        return subnetMask;
    }
    /**
     * Takes the address from WifiManager's current connection info rather than from the named
     * interface's addresses.
     */
    public String ipAddressFromNic(String nic)
    {
        WifiManager wifiManager = (WifiManager) contextMain.getSystemService(Context.WIFI_SERVICE);
        String ipAddressStr = IEU_SearchDev.convertIpAddressToString(wifiManager.getConnectionInfo().getIpAddress());
        return (ipAddressStr);
    }

    /**
     * The LAN type decides which extra fields are filled in. The PIN code is present only after
     * isEqualToPIN has accepted a PIN for this device, and is null otherwise.
     */
    ConnectionInfo connectionInfo(IEU_Device device) {
        String projectorName = device.name();
        String projectorIp = device.ipV4AddrStr();
        String currentSsid = null;
        String SecurityKey = null;
        String pinCode = (String)device.attribute(SEARCH_PIN_CODE);

        int lanType = (int)device.attribute(SEARCH_LANTYPE);

        // Wired and unknown links get neither an SSID nor a security key.
        if (SRCH_LANTYPE_WIRED == lanType || SRCH_LANTYPE_UNKNOWN == lanType)
        {
        }
        else if ((SRCH_LANTYPE_WIRELESS & lanType) == SRCH_LANTYPE_WIRELESS)
        {
            // A type that has the 0x80 bit but is none of the four cases below also leaves the
            // SSID and key null.
            switch (lanType) {
                case SRCH_LANTYPE_INFRA:
                    break;
                case SRCH_LANTYPE_SIMPLEAP:
                    currentSsid = IEU_EasyConnection.sharedEasyConnection().currentSSID();
                    break;

                // The key is created from the current SSID and the PIN code stored on the device,
                // so it depends on a prior successful PIN check.
                case SRCH_LANTYPE_SMARTCONN_ONETIME:
                    currentSsid = IEU_EasyConnection.sharedEasyConnection().currentSSID();
                    SecurityKey = IEU_EasyConnection.sharedEasyConnection().createSecurityKeyForDynamicPIN
                            (currentSsid, pinCode);
                    break;

                // Uses fixed masked text rather than creating a key.
                case SRCH_LANTYPE_SMARTCONN_STATIC:
                    currentSsid = IEU_EasyConnection.sharedEasyConnection().currentSSID();
                    SecurityKey = "********";
                    break;
            }
        }
        ConnectionInfo ConnectionInfo = new ConnectionInfo(projectorName, projectorIp, pinCode, currentSsid, SecurityKey);
        return (ConnectionInfo);
    }

    /**
     * Maps the device-type code stored by setAdditionalAttributes through DeviceType.fromCode.
     */
    DeviceType deviceType(IEU_Device device)
    {
        return DeviceType.fromCode((int)device.attribute(SEARCH_DEVTYPE));
    }

    private static String convertIpAddressToString(int ipAddress)
    {
        int n1 = (ipAddress >> 0) & 0xff;
        int n2 = (ipAddress >> 8) & 0xff;
        int n3 = (ipAddress >> 16) & 0xff;
        int n4 = (ipAddress >> 24) & 0xff;

        String ipAddressString = String.format(Locale.getDefault(), "%d.%d.%d.%d", n1, n2, n3, n4);
        return (ipAddressString);
    }












    /**
     * 현재 네트워크 환경이 정상적인지(동작 중인 NIC가 있는지) 확인하도록 한다.
     */

     public boolean isValidNic()
     {
        // The first interface reporting up makes the result true; no interface type is excluded. A
        // SocketException is printed and leaves the result false.
        boolean ret = false;

        try {
            Enumeration nics = NetworkInterface.getNetworkInterfaces();
            while (nics.hasMoreElements()) {
                if (((NetworkInterface) nics.nextElement()).isUp()) {
                    ret = true;
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }

        return ret;
     }












    /**
     * 접속 목록에서 펼쳐진 그룹의 IP 주소를 중복 없이 모아 반환한다.
     */
    private String[] arrayOfIpAddressFromConnectionList()
    {
        // The HashMap serves as a set of addresses already seen, so each address is kept once, in
        // the order it first appears. Collapsed groups contribute nothing.
        ArrayList arrayList = new ArrayList(0);
        HashMap serverIpAddress = new HashMap();

        IEU_ConnectionList connectionList;
        ConnectionGroup[] connectionGroups;
        Connection[] connections;

        connectionList = IEU_ConnectionList.sharedConnectionList();

        connectionGroups = connectionList.allConnectionGroups();
        for (int i=0; i<connectionGroups.length; ++i)
        {
            if (!connectionGroups[i].isExpanded())
            {
                continue;
            }
            connections = connectionGroups[i].getConnections();
            for (int j=0; j<connections.length; ++j) {
                Connection connection = connections[j];
                if (serverIpAddress.get(connection.getAddress()) == null) {
                    serverIpAddress.put(connection.getAddress(), connection.getAddress());
                    arrayList.add(connection.getAddress());
                }
            }
        }
        String[] arrayIpAddress = (String[])arrayList.toArray(new String[0]);
        return arrayIpAddress;
    }
    /**
     * The check runs in stages: four dot-separated parts, each part 0 to 255, then not a reserved
     * address, then not this phone's own Wi-Fi address. Any failing stage makes the result false.
     */
    public boolean isValidIpAddress(String ipV4AddrStr)
    {
        boolean ret = true;
        int[] w = new int[4];

        if (ret)
        {
            String stringIpAddress = ipV4AddrStr;
            String[] strAddressArray = stringIpAddress.split("\\.");
            if (4 != strAddressArray.length)
            {
                ret = false;
            }
            else
            {
                for (int i=0; i<strAddressArray.length; ++i)
                {
                    // The regex admits one to three digits only, so signs, spaces, empty parts such
                    // as "1..2.3" and numbers too long for parseInt are rejected before it runs.
                    if (!strAddressArray[i].matches("^[0-9]{1,3}$"))
                    {
                        ret = false;
                        break;
                    }
                    // Parsing is reached only after the regex check, so the value here is 0 to 999
                    // before the range test.
                    w[i] = Integer.parseInt(strAddressArray[i]);
                    if ( (w[i] < 0) || (255 < w[i]) )
                    {
                        ret = false;
                        break;
                    }
                }
            }
        }
        if (ret)
        {
            String strIpAddress = String.format(Locale.getDefault(), "%d.%d.%d.%d", w[0], w[1], w[2], w[3]);
            if (strIpAddress.equals(SEARCH_VAL_IP_ADDRESS_NONE) ||
                    strIpAddress.equals(SEARCH_VAL_IP_ADDRESS_BROADCAST) ||
                    strIpAddress.equals(SEARCH_VAL_IP_ADDRESS_LOOPBACK))
            {
                ret = false;
            }
            else
            {
                WifiInfo wifiInfo;
                WifiManager wifiManager;
                int ipAddress;
                String strNicIpAddress;
                // Reads this phone's Wi-Fi address through contextMain, so startup must have run.
                wifiManager = (WifiManager) contextMain.getSystemService(Context.WIFI_SERVICE);
                wifiInfo = wifiManager.getConnectionInfo();
                ipAddress = wifiInfo.getIpAddress();
                strNicIpAddress = convertIpAddressToString(ipAddress);
                if (strNicIpAddress.equals(strIpAddress))
                {
                    ret = false;
                }
            }
        }
        return(ret);
    }

    /**
     * 지정된 NIC 상의 IP 주소가 유효한지 확인하여 결과를 반환한다.
     */
    public boolean isValidIpAddress (String nic, String ipV4AddrStr) {
        // Same checks as the one-argument form, with two differences: parts may have any number of
        // digits before the 0 to 255 test, and the phone's own address comes from
        // ipAddressFromNic.
        boolean ret = true;
        int[] w = new int[4];

        if (ret)
        {
            String stringIpAddress = ipV4AddrStr;
            String[] strAddressArray = stringIpAddress.split("\\.");
            if (4 != strAddressArray.length)
            {
                ret = false;
            }
            else
            {
                for (int i=0; i<strAddressArray.length; ++i)
                {
                    if (!strAddressArray[i].matches("^[0-9]+$"))
                    {
                        ret = false;
                        break;
                    }
                    w[i] = Integer.parseInt(strAddressArray[i]);
                    if ( (w[i] < 0) || (255 < w[i]) )
                    {
                        ret = false;
                        break;
                    }
                }
            }
        }
        if (ret)
        {
            String strIpAddress = String.format(Locale.getDefault(), "%d.%d.%d.%d", w[0], w[1], w[2], w[3]);
            String strNicIpAddress;
            strNicIpAddress = ipAddressFromNic(nic);
            if (strNicIpAddress.equals(strIpAddress) ||
                    strIpAddress.equals(SEARCH_VAL_IP_ADDRESS_NONE) ||
                    strIpAddress.equals(SEARCH_VAL_IP_ADDRESS_BROADCAST) ||
                    strIpAddress.equals(SEARCH_VAL_IP_ADDRESS_LOOPBACK))
            {
                ret = false;
            }
        }
        return(ret);
    }

    /**
     * Every setting here is stored through the shared IEU_Preferences object.
     */
    private void setState (String key, int value) {
        IEU_Preferences.sharedPreferences().saveData(key, value);
    }
    /**
     * Returns the stored value, or defaultValue when the key has none.
     */
    private int state (String key, int defaultValue) {
        return (IEU_Preferences.sharedPreferences().loadData(key, defaultValue));
    }
    private void setState (String key, boolean value) {
        IEU_Preferences.sharedPreferences().saveData(key, value);
    }
    private boolean state (String key, boolean defaultValue) {
        return (IEU_Preferences.sharedPreferences().loadData(key, defaultValue));
    }

    /**
     * Starts the native broadcast only on interfaces named "wlan0". When none is present, nothing
     * starts, yet the method still returns true, as do the other interface-scanning starts below.
     */
    public boolean startSearchByBroadcast(SearchDevListener delegate)
    {
        WifiNetworkManager.getInstance().bindCurrentSsid();
        IEU_SearchDev.delegate = delegate;

        NetworkInterfaces networkInterfaces = NetworkInterfaces.getInstance();
        List<NetworkInterfaceWrapper> networkInterfaceWrappers =  networkInterfaces.refreshInterfaces()
                .getInterfaces();

        String nic;

        for (NetworkInterfaceWrapper networkInterfaceWrapper : networkInterfaceWrappers) {
            nic = networkInterfaceWrapper.getName();
            if (nic.equals("wlan0")) {
                startSearchByBroadcastLowLevel(nic, port());
            }
        }
        return true;
    }

    /**
     * Uses the given interface name as is and returns the native result.
     */
    public boolean startSearchByBroadcast(String nic, SearchDevListener delegate)
    {
        WifiNetworkManager.getInstance().bindCurrentSsid();
        IEU_SearchDev.delegate = delegate;
        return startSearchByBroadcastLowLevel(nic, port());
    }

    public boolean startSearchByConnectionList(SearchDevListener delegate)
    {
        WifiNetworkManager.getInstance().bindCurrentSsid();
        IEU_SearchDev.delegate = delegate;

        NetworkInterfaces networkInterfaces = NetworkInterfaces.getInstance();
        List<NetworkInterfaceWrapper> networkInterfaceWrappers =  networkInterfaces.refreshInterfaces()
                .getInterfaces();
        String nic;

        for (NetworkInterfaceWrapper networkInterfaceWrapper : networkInterfaceWrappers) {
            nic = networkInterfaceWrapper.getName();
            if (nic.equals("wlan0")) {
                // The connection list is gathered again right before each native start, so groups
                // expanded since the last search are included.
                cacheIpAddress = arrayOfIpAddressFromConnectionList();
                startSearchByConnectionListLowLevel(nic, port());
            }
        }

        return true;
    }

    public boolean startSearchByFavoriteDevices(SearchDevListener delegate)
    {
        WifiNetworkManager.getInstance().bindCurrentSsid();
        IEU_SearchDev.delegate = delegate;

        NetworkInterfaces networkInterfaces = NetworkInterfaces.getInstance();
        List<NetworkInterfaceWrapper> networkInterfaceWrappers =  networkInterfaces.refreshInterfaces()
                .getInterfaces();
        String nic;

        for (NetworkInterfaceWrapper networkInterfaceWrapper : networkInterfaceWrappers) {
            nic = networkInterfaceWrapper.getName();
            if (nic.equals("wlan0")) {
                startSearchByFavoriteDevicesLowLevel(nic, port());
            }
        }
        return true;
    }

    public boolean startSearchByHistoryDevices(SearchDevListener delegate)
    {
        WifiNetworkManager.getInstance().bindCurrentSsid();
        IEU_SearchDev.delegate = delegate;

        NetworkInterfaces networkInterfaces = NetworkInterfaces.getInstance();
        List<NetworkInterfaceWrapper> networkInterfaceWrappers =  networkInterfaces.refreshInterfaces()
                .getInterfaces();
        String nic;

        for (NetworkInterfaceWrapper networkInterfaceWrapper : networkInterfaceWrappers) {
            nic = networkInterfaceWrapper.getName();
            if (nic.equals("wlan0")) {
                startSearchByHistoryDevicesLowLevel(nic, port());
            }
        }
        return true;
    }

    /**
     * Passes the start and end address strings to the native search exactly as given.
     */
    public boolean startSearchByRange(String nic, String ipV4AddrStartStr, String ipV4AddrEndStr, SearchDevListener delegate)
    {
        WifiNetworkManager.getInstance().bindCurrentSsid();
        IEU_SearchDev.delegate = delegate;
        return startSearchByRangeLowLevel(nic, ipV4AddrStartStr, ipV4AddrEndStr, port());
    }


    /**
     * Returns false without a native call when no devices are selected. Otherwise the stored
     * selection's addresses go to the native search.
     */
    public boolean startSearchBySelectedDevices(String nic, SearchDevListener delegate)
    {

        WifiNetworkManager.getInstance().bindCurrentSsid();
        IEU_SearchDev.delegate = delegate;
        boolean ret = false;

        IEU_Device[] devices = selectedDevices();

        if (0 < devices.length)
        {
            String[] ipV4AddrStrArray = new String[devices.length];
            for (int i = 0; i < devices.length; ++i)
            {
                ipV4AddrStrArray[i] = devices[i].ipV4AddrStr();
            }
            ret = startSearchBySelectedDevicesLowLevel(nic, ipV4AddrStrArray, port());
        }

        return ret;
    }
    /**
     * Targets the single given address, only through interfaces named "wlan0".
     */
    public boolean startSearchByUnicast(String ipV4AddrStr, SearchDevListener delegate)
    {
        WifiNetworkManager.getInstance().bindCurrentSsid();
        IEU_SearchDev.delegate = delegate;

        NetworkInterfaces networkInterfaces = NetworkInterfaces.getInstance();
        List<NetworkInterfaceWrapper> networkInterfaceWrappers =  networkInterfaces.refreshInterfaces()
                .getInterfaces();
        String nic;

        for (NetworkInterfaceWrapper networkInterfaceWrapper : networkInterfaceWrappers) {
            nic = networkInterfaceWrapper.getName();
            if (nic.equals("wlan0")) {
                startSearchByUnicastLowLevel(nic, ipV4AddrStr, port());
            }
        }
        return true;
    }
    public boolean startSearchByUnicast(String nic, String ipV4AddrStr, SearchDevListener delegate)
    {
        WifiNetworkManager.getInstance().bindCurrentSsid();
        IEU_SearchDev.delegate = delegate;
        return startSearchByUnicastLowLevel(nic, ipV4AddrStr, port());
    }
    /**
     * Returns the native stop result; clearFoundDevices calls this before it empties the list.
     */
    public boolean stopSearchDevice()
    {
        return (stopSearchDeviceLowLevel());
    }

    /**
     * init and release are called only from startup and cleanup, respectively.
     */
    private native void init();
    private native void release();
    private native boolean stopSearchDeviceLowLevel();

    private native boolean startSearchByBroadcastLowLevel(String ifname, int port);
    private native boolean startSearchByConnectionListLowLevel(String ifname, int port);
    private native boolean startSearchByFavoriteDevicesLowLevel(String ifname, int port);
    private native boolean startSearchByHistoryDevicesLowLevel(String ifname, int port);
    private native boolean startSearchByRangeLowLevel(String ifname, String ipV4AddrStartStr, String ipV4AddrEndStr, int port);
    private native boolean startSearchBySelectedDevicesLowLevel(String ifname, String[] ipV4AddrStrArray, int port);
    private native boolean startSearchByUnicastLowLevel(String ifname, String ipV4AddrStr, int port);

    /**
     * Both checks run in native code: availability from status and PIN support, and PIN comparison
     * against the secure PIN bytes.
     */
    private native boolean isAvailableLowLevel(int searchState, boolean isAvailablePIN);
    private native boolean isEqualToPINLowLevel(byte[] securePIN, int PIN);

    /**
     * Stops the search first, then empties the list and resets the count, so isUpdatedFoundDevices
     * starts from zero.
     */
    public boolean clearFoundDevices()
    {
        stopSearchDevice();
        foundDevices.clear();
        prevCountOfFoundDevices = 0;
        return true;
    }

    /**
     * Snapshots each favorite as a DeviceSnapshot and stores the whole array as one Base64 string,
     * replacing the previous value.
     */
    private void saveFavoriteDevices()
    {
        DeviceSnapshot[] deviceSnapshot = new DeviceSnapshot[favoriteDevices.size()];
        for (int i = 0; i < favoriteDevices.size(); i++)
        {
            deviceSnapshot[i] = new DeviceSnapshot((IEU_Device)favoriteDevices.get(i) );
        }
        String src = IEU_Preferences.sharedPreferences().objectToBase64String(deviceSnapshot);
        IEU_Preferences.sharedPreferences().saveData(SEARCH_KEY_FAVORITE_DEVICES, src);
    }

    /**
     * Without a stored string it adds nothing. Otherwise each snapshot becomes a device appended
     * to the list, and a ClassNotFoundException is printed.
     */
    private void loadFavoriteDevices() {
        String src = IEU_Preferences.sharedPreferences().loadData(SEARCH_KEY_FAVORITE_DEVICES, null);
        DeviceSnapshot[] deviceSnapshot;

        try {
            if (src != null) {
                deviceSnapshot = (DeviceSnapshot[]) com.zenrolor.ieulite.IEU_Preferences.sharedPreferences().base64StringToObject(src);
                for (int i = 0; i < deviceSnapshot.length; i++) {
                    IEU_Device device = ((DeviceSnapshot)deviceSnapshot[i]).toDevice();
                    favoriteDevices.add(device);
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same encoding as saveFavoriteDevices, stored under the history key.
     */
    private void saveHistoryDevices()
    {
        DeviceSnapshot[] deviceSnapshot = new DeviceSnapshot[historyDevices.size()];
        for (int i = 0; i < historyDevices.size(); i++)
        {
            deviceSnapshot[i] = new DeviceSnapshot((IEU_Device)historyDevices.get(i) );
        }
        String src = IEU_Preferences.sharedPreferences().objectToBase64String(deviceSnapshot);
        IEU_Preferences.sharedPreferences().saveData(SEARCH_KEY_HISTORY_DEVICES, src);
    }

    /**
     * Mirrors loadFavoriteDevices for the history key.
     */
    private void loadHistoryDevices() {
        String src = IEU_Preferences.sharedPreferences().loadData(SEARCH_KEY_HISTORY_DEVICES, null);
        DeviceSnapshot[] deviceSnapshot;

        try {
            if (src != null) {
                deviceSnapshot = (DeviceSnapshot[]) com.zenrolor.ieulite.IEU_Preferences.sharedPreferences().base64StringToObject(src);
                for (int i = 0; i < deviceSnapshot.length; i++) {
                    IEU_Device device = ((DeviceSnapshot)deviceSnapshot[i]).toDevice();
                    historyDevices.add(device);
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
