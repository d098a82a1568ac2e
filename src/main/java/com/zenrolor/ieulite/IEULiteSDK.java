package com.zenrolor.ieulite;

import android.content.Context;
import android.os.Handler;

/**
 * Process-wide singleton, created eagerly when the class loads.
 */
public class IEULiteSDK {
    native private void init();
    native private void release();
    
    // SDK version
    private static final String VERSION = "1.2.0.57";
    // SDK
    public static final String IEULiteSDK_KEY_ENABLE_INTERRUPT		= "its.enabledInterrupt";			// Key: (boolean) use interrupt	Value: true/false

    // etc
    public static final String IEULiteSDK_KEY_ENABLE_MULTICONNECTION= "its.enableMultiConnection";		// Key: (boolean) use multi connection mode	Value: true/false
    public static final String IEULiteSDK_KEY_INITIAL_MUTE			= "its.initialMute";					// Key: (boolean) mute at initialize	Value: true/false
    // Key : (int) : PJC
    public static final String IEULiteSDK_KEY_CONTROL_PORT			= "pjc.network.port";					// Key: (int) open port number for control
    // Key : (int) the port number for search devices
    public static final String IEULiteSDK_KEY_SEARCH_PORT			= "search.network.port";				// Key: (int) open port number for search devices
    // Key : (boolean) use broadcast for search projector
    public static final String IEULiteSDK_KEY_USE_BROADCAST			= "search.network.useBroadcast";		// Key: (boolean) use broadcast for search projector	Value: true/false
    // Key : (boolean) use auto connection mode	
    public static final String IEULiteSDK_KEY_USE_EASYCON			= "easycon.useEasyCon";				// Key: (boolean) use auto connection mode	Value: true/false
    // Key : (boolean) search previous projector and connect
    public static final String IEULiteSDK_KEY_PREV_PROJECTOR		= "search.network.searchPrevProjector";		// Key: (boolean) search previous projector and connect	Value: true/false

    // Static
    private static IEULiteSDK instance = new IEULiteSDK();
    public static IEULiteSDK sharedSDK()
    {
        return instance;
    }

    private IEULiteSDK()
    {
    }

    /**
     * The Handler binds to the Looper of the thread that loads this class, so that thread must
     * have one. Capture callbacks are posted through it.
     */
    private Handler handler = new Handler();
    Handler handler()
    {
        return handler;
    }

    private boolean bStartup = false;

    /**
     * Later calls return true and do nothing until cleanup runs. The native library must load
     * before init() and before any module starts up. Always returns true.
     */
    synchronized public boolean startup(Context context)
    {
        if (!bStartup)
        {
            bStartup = true;

            System.loadLibrary("IEULiteSDK");
            init();

            IEU_Preferences.sharedPreferences().startup(context);

            // Connections
            IEU_ConnectionList.sharedConnectionList().startup();

            // Auto Connection
            IEU_EasyConnection.sharedEasyConnection().startup(context);
            IEU_SearchDev.sharedSearchDevice().startup(context);

            // Control
            IEU_PJC.sharedPJC().startup();

            // DirectBuffer Pump
            IEU_Capture.sharedCapture().startup();

            // ITS
            IEU_ITS.sharedITS().startup();
            // A.X MIRRORING
            MirroringController.getInstance().isSupported(context);

            //// WIFI
            WifiNetworkManager.getInstance().init(context);
        }
        return true;
    }

    synchronized public boolean cleanup()
    {
        if (bStartup)
        {
            //// WifiNetworkManager
            WifiNetworkManager.getInstance().isReady();
            //// ax Mirroring
            MirroringController.getInstance().isAvailable();
            // ITS
            IEU_ITS.sharedITS().cleanup();

            // DirectBuffer Pump
            IEU_Capture.sharedCapture().cleanup();

            // Control
            IEU_PJC.sharedPJC().cleanup();

            IEU_SearchDev.sharedSearchDevice().cleanup();

            // Auto Connection
            IEU_EasyConnection.sharedEasyConnection().cleanup();

            IEU_Preferences.sharedPreferences().cleanup();

            release();

            bStartup = false;
        }
        return true;
    }

    public static String version()
    {
        return IEULiteSDK.VERSION;
    }

    /**
     * Routes a boolean default to the module that handles the key, and any other key is ignored.
     * The key "search.network.useConnectionList" has no public constant but is still accepted
     * here.
     */
    public static void setDefalutValue(String key, boolean value)
    {
        if (IEULiteSDK.IEULiteSDK_KEY_ENABLE_INTERRUPT.equals(key) ||
                IEULiteSDK.IEULiteSDK_KEY_ENABLE_MULTICONNECTION.equals(key) ||
                IEULiteSDK.IEULiteSDK_KEY_INITIAL_MUTE.equals(key)
                )
        {
            IEU_ITS.setDefaultValue(key, value);
        }
        else if (IEULiteSDK.IEULiteSDK_KEY_USE_BROADCAST.equals(key) ||
                IEU_SearchDev.SEARCH_KEY_USE_CONNECTION_LIST.equals(key) ||
                IEULiteSDK.IEULiteSDK_KEY_PREV_PROJECTOR.equals(key)
                )
        {
            IEU_SearchDev.setDefaultValue(key, value);

        }
        else if (IEULiteSDK.IEULiteSDK_KEY_USE_EASYCON.equals(key))
        {
            IEU_EasyConnection.setDefaultValue(key, value);
        }
    }
    /**
     * Only the search port is accepted. Other int keys, including the control port, are ignored.
     */
    public static void setDefalutValue(String key, int value)
    {
        if (IEULiteSDK.IEULiteSDK_KEY_SEARCH_PORT.equals(key))
        {
            IEU_SearchDev.setDefaultValue(key, value);
        }
    }
}
