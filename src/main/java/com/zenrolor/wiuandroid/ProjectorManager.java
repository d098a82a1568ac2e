/*
 * Wraps the projector SDK singletons (IEU_ITS, IEU_PJC, IEU_SearchDev, IEU_Capture) and
 * MirroringController behind one shared object that the app's screens call. initialize registers
 * this object as the mirroring callback and starts a search. Search callbacks fill devices and
 * tell the listener. selectDevice makes this object the ITS delegate and prepares a device;
 * isEnabledFor reacts to the prepare status, and didDeviceResumed opens the send gate and pushes
 * the first frame. Queries and commands always address the projector at index 0, and results come
 * back through didReceivePjcResult as listener events; disconnectAll closes the gate and drops all
 * devices.
 */
package com.zenrolor.wiuandroid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.support.v4.app.NotificationCompat;

import com.zenrolor.ieulite.CaptureCallback;
import com.zenrolor.ieulite.CaptureListener;
import com.zenrolor.ieulite.DeviceOptionQuery;
import com.zenrolor.ieulite.ITSPrepareStatus;
import com.zenrolor.ieulite.MirroringController;
import com.zenrolor.ieulite.NetworkInterfaces;
import com.zenrolor.ieulite.SearchDevListener;
import com.zenrolor.ieulite.IEU_Capture;
import com.zenrolor.ieulite.IEU_Device;
import com.zenrolor.ieulite.IEU_ITS;
import com.zenrolor.ieulite.IEU_PJC;
import com.zenrolor.ieulite.IEU_PJCDelegate;
import com.zenrolor.ieulite.IEU_PJCResult;
import com.zenrolor.ieulite.IEU_Resolution;
import com.zenrolor.ieulite.IEU_SearchDev;

import java.util.ArrayList;
import java.util.Locale;

public class ProjectorManager
  implements CaptureCallback, CaptureListener, DeviceOptionQuery, IEU_PJCDelegate, SearchDevListener
{
  /**
   * Static, so it is shared by every caller; setListener replaces it, and each notify helper
   * checks it for null, so events raised with no listener are simply dropped.
   */
  private static ProjectorStateListener listener = null;
  /**
   * Created when the class loads; getInstance always returns this same object, whose fields keep
   * their declared values until initialize runs.
   */
  private static ProjectorManager instance = new ProjectorManager();
  private boolean capturing = false;
  private boolean captureActive = false;
  /**
   * Replaced as a whole by onSearchUpdate and onSearchStop with the SDK's found-device list;
   * initialize sets it to ten empty slots until a search reports. selectDevice indexes into
   * whatever list is current.
   */
  public IEU_Device[] devices = null;
  /**
   * 1280x800 is what getResolution returns with no projector connected, and what initialize
   * restores width and height to.
   */
  private final int defaultHeight = 800;
  private final int defaultWidth = 1280;
  private int height = defaultHeight;
  private String ipAddress = null;
  private boolean idle = false;
  private boolean initialized = false;
  private boolean interruptEnabled = false;
  /**
   * The send gate: set true only in beginConnecting, and set false by initialize and
   * disconnectAll. sendImageFrame, sendCaptureFrame and mutePicture do nothing useful while it is
   * false.
   */
  private boolean sendReady = false;
  private boolean soundMuted = false;
  private boolean pictureFrozen = false;
  private boolean pictureMuted = false;
  /**
   * Once searchByIp sets this and ipAddress, each later searchDevices also repeats the unicast
   * search to that address, until initialize clears both.
   */
  private boolean unicastSearching = false;
  /**
   * Reset to 0 by a successful sendImage, by disconnectAll and by initialize.
   */
  private int retryCount = 0;
  private int width = defaultWidth;

  private void notifySourceChanged()
  {
    if (listener != null)
      listener.onSourceChanged();
  }

  private void notifyVolumeChanged()
  {
    if (listener != null)
      listener.onVolumeChanged();
  }

  private void notifyDevicesFound()
  {
    if (listener != null)
      listener.onDevicesFound();
  }

  /**
   * Reached from didDeviceResumed. sendReady is set before the listener hears of the connection,
   * so frames it sends from onConnectionStarted already pass the gate; beginCapture then pushes
   * the first frame.
   */
  private void beginConnecting()
  {
    this.capturing = false;
    this.captureActive = false;
    this.sendReady = true;
    if (listener != null)
      listener.onConnectionStarted();
    beginCapture();
  }

  private void notifyPjcResultReceived()
  {
    if (listener != null)
      listener.onPjcResult();
  }

  /**
   * The listener gets onConnectionReset while the SDK still holds the projectors; only then are
   * they dropped, followed by onDisconnected and onConnectionStateChanged.
   */
  void resetConnection()
  {
    if (listener != null)
      listener.onConnectionReset();
    disconnectAll();
    notifyDisconnected();
  }

  private void notifyDisconnected()
  {
    if (listener != null)
      listener.onDisconnected();
    // Each disconnect is followed by a state-change event, so a listener that only watches state
    // changes still sees it.
    notifyConnectionStateChanged();
  }

  private void notifyConnectionStateChanged()
  {
    if (listener != null)
      listener.onConnectionStateChanged();
  }

  private void notifyConnectFailed()
  {
    if (listener != null)
      listener.onConnectFailed();
  }

  // Frames requested while not ready to send are only counted.
  private void sendImageFrame()
  {
    if (isSendReady())
    {
      // A false return from sendImage leaves captureActive and retryCount as they were.
      if (IEU_ITS.sharedITS().sendImage())
      {
        this.captureActive = false;
        this.retryCount = 0;
      }
    }
    else
      this.retryCount = (1 + this.retryCount);
  }

  /**
   * A full info refresh covers source and volume too, so both of those events are raised with it.
   */
  private void notifyDeviceInfoUpdated()
  {
    if (listener != null)
    {
      listener.onDeviceInfoUpdated();
      listener.onSourceChanged();
      listener.onVolumeChanged();
    }
  }

  public static ProjectorManager getInstance()
  {
    return instance;
  }

  /**
   * Returns 0 both when nothing is connected and when slot 0 is empty; getMinVolume and
   * getMaxVolume behave the same, so a 0 alone does not show whether a projector is there.
   */
  public int getVolume()
  {
    int volume = 0;
    if (IEU_ITS.sharedITS().countOfConnectedProjectors() != 0)
    {
      IEU_Device device = IEU_ITS.sharedITS().projectorAtIndex(0);
      if (device != null)
        volume = device.volume();
    }
    return volume;
  }

  public boolean isConnected()
  {
    return IEU_ITS.sharedITS().countOfConnectedProjectors() != 0;
  }

  public boolean isInterruptEnabled()
  {
    return this.interruptEnabled;
  }

  public void powerOff()
  {
    if (IEU_ITS.sharedITS().countOfConnectedProjectors() != 0)
    {
      IEU_Device device = IEU_ITS.sharedITS().projectorAtIndex(0);
      if (device != null)
      {
        device.send_PowerOff();
        disconnectAll();
      }
    }
  }

  public void restart()
  {
    // The device is read before powerOff, because powerOff's disconnectAll calls removeAllDevices
    // on the ITS.
    IEU_Device device = null;
    if (IEU_ITS.sharedITS().countOfConnectedProjectors() != 0)
      device = IEU_ITS.sharedITS().projectorAtIndex(0);
    powerOff();
    // Powering off ended the session and took the projector out of the SDK, so it is added back
    // for the power-on command alone.
    if (device != null && IEU_PJC.sharedPJC().addDevice_IPv4(device))
    {
      device.send_PowerOn(null);
      // The PJC list is emptied again right after the command, so the PJC holds no device once
      // restart returns.
      IEU_PJC.sharedPJC().removeAllDevices();
    }
  }

  /**
   * The result indexes the array from getSources; with nothing connected it is 0, the same value
   * as the first source.
   */
  public int getCurrentSource()
  {
    int source = 0;
    if (IEU_ITS.sharedITS().countOfConnectedProjectors() != 0)
    {
      IEU_Device device = IEU_ITS.sharedITS().projectorAtIndex(0);
      source = device.indexOfSelectedSource();
    }
    return source;
  }

  /**
   * Unlike the volume getters, gives null rather than 0 when no projector is connected.
   */
  public String[] getSources()
  {
    String[] sources = null;
    if (IEU_ITS.sharedITS().countOfConnectedProjectors() != 0)
    {
      IEU_Device device = IEU_ITS.sharedITS().projectorAtIndex(0);
      sources = device.sources();
    }
    return sources;
  }

  public String getProjectorName()
  {
    String name = null;
    if (IEU_ITS.sharedITS().countOfConnectedProjectors() != 0)
    {
      IEU_Device device = IEU_ITS.sharedITS().projectorAtIndex(0);
      name = device.name();
    }
    return name;
  }

  public String getIpAddress()
  {
    String address = null;
    if (IEU_ITS.sharedITS().countOfConnectedProjectors() != 0)
    {
      IEU_Device device = IEU_ITS.sharedITS().projectorAtIndex(0);
      address = device.ipV4AddrStr();
    }
    return address;
  }

  public void requestStatus()
  {
    // Asks for info on every projector the ITS holds; passing this as the delegate makes the
    // answer arrive in didReceivePjcResult.
    IEU_PJC.sharedPJC().send_GetDevicesInfo(this, IEU_ITS.sharedITS().projectors(), Locale.getDefault());
  }

  public int getMaxVolume()
  {
    int volume = 0;
    if (IEU_ITS.sharedITS().countOfConnectedProjectors() != 0)
    {
      IEU_Device device = IEU_ITS.sharedITS().projectorAtIndex(0);
      if (device != null)
        volume = device.maximumVolume();
    }
    return volume;
  }

  public int getMinVolume()
  {
    int volume = 0;
    if (IEU_ITS.sharedITS().countOfConnectedProjectors() != 0)
    {
      IEU_Device device = IEU_ITS.sharedITS().projectorAtIndex(0);
      if (device != null)
        volume = device.minimumVolume();
    }
    return volume;
  }

  /**
   * Only when a projector is connected does it store the reported size in width and height;
   * otherwise it returns a new 1280x800 object and leaves those fields untouched. Example: a
   * projector reporting 1920x1080 sets width 1920 and height 1080.
   */
  public IEU_Resolution getResolution()
  {
    IEU_Resolution resolution = new IEU_Resolution(defaultWidth, defaultHeight);
    if (IEU_ITS.sharedITS().countOfConnectedProjectors() != 0)
    {
      resolution = IEU_ITS.sharedITS().getResolution();
      this.width = resolution.width();
      this.height = resolution.height();
    }
    return resolution;
  }

  /**
   * Reads the running state of the MirroringController, not the captureActive field.
   */
  boolean isCaptureActive()
  {
    return MirroringController.getInstance().isRunning();
  }

  void stopCapture()
  {
    MirroringController.getInstance().stopMirroring();
  }

  public boolean showPointer()
  {
    return IEU_Capture.sharedCapture().showPointer();
  }

  public boolean hidePointer()
  {
    return IEU_Capture.sharedCapture().hidePointer();
  }

  @Override
  public void onPrepare()
  {
    if (listener != null)
      listener.onMirroringPrepared();
  }

  /**
   * Bitmaps handed in while the gate is closed are dropped, not counted as sendImageFrame does.
   */
  public void sendCaptureFrame(Bitmap bitmap)
  {
    if (isSendReady())
      IEU_Capture.sharedCapture().setBitmap(bitmap, this);
  }

  /**
   * A null password skips setPassword, so any password set earlier stays in place; the prepare
   * status is reported through the delegate set by an earlier selectDevice.
   */
  void connectWithPassword(IEU_Device device, String password)
  {
    if (password != null)
      IEU_ITS.sharedITS().setPassword(password);
    IEU_ITS.sharedITS().prepareDevice(device);
  }

  @Override
  public void onSearchStart(IEU_SearchDev searchDev)
  {
  }

  /**
   * Synchronized on the single instance while writing a static field.
   */
  public synchronized void setListener(ProjectorStateListener stateListener)
  {
    listener = stateListener;
  }

  void searchByIp(String address)
  {
    this.unicastSearching = true;
    this.ipAddress = address;
    IEU_SearchDev.sharedSearchDevice().startSearchByUnicast(NetworkInterfaces.getInstance().getWifiInterfaceName(), this.ipAddress, this);
  }

  @Override
  public boolean didDeviceJoined(int deviceIndex)
  {
    return false;
  }

  /**
   * The notification builder, titled with the app name and the screen-takeover label, is handed
   * over before startMirroring; the projection data and result code pass through unchanged, and
   * the result is startMirroring's.
   */
  boolean launchCapture(Activity activity, Intent data, int resultCode)
  {
    NotificationCompat.Builder builder = new NotificationCompat.Builder(activity.getApplicationContext()).setContentTitle(activity.getResources().getString(R.string.app_name)).setContentText(activity.getResources().getString(R.string.label_screen_takeover)).setSmallIcon(R.drawable.ic_stat_ic_notification);
    MirroringController.getInstance().setNotificationBuilder(builder);
    return MirroringController.getInstance().startMirroring(activity, data, resultCode);
  }

  public boolean setPointerImage(Bitmap bitmap, Point hotspot)
  {
    return IEU_Capture.sharedCapture().setPointer(bitmap, hotspot);
  }

  public boolean movePointer(Point point)
  {
    return IEU_Capture.sharedCapture().movePointer(point);
  }

  /**
   * Always lets capture start.
   */
  @Override
  public boolean shouldStart(IEU_Capture capture)
  {
    this.capturing = false;
    this.captureActive = false;
    return true;
  }

  @Override
  public boolean isEnabledFor(ITSPrepareStatus prepareStatus)
  {
    // A connect error and a cancelled connect both end as onConnectFailed. On a password request
    // the listener can answer with connectWithPassword, which prepares the device again. Success
    // connects every projector the ITS holds. The return is true in each case.
    switch (prepareStatus)
    {
    case ITS_PREPARE_STATUS_ERR_CANNOT_CONNECT:
      notifyConnectFailed();
      break;
    case ITS_PREPARE_STATUS_CANCELLED_CONNECTING:
      notifyConnectFailed();
      break;
    case ITS_PREPARE_STATUS_REQUIRE_PASSWORD:
      if (listener != null)
        listener.onPasswordRequired();
      break;
    case ITS_PREPARE_STATUS_SUCCESS:
      IEU_ITS.sharedITS().connectToAllProjectors();
      break;
    default:
      break;
    }
    return true;
  }

  @Override
  public boolean didInterrupted(boolean isEnabled)
  {
    // Devices are removed here before resetConnection, whose disconnectAll removes them again and
    // then notifies.
    IEU_ITS.sharedITS().removeAllDevices();
    resetConnection();
    return true;
  }

  @Override
  public void onRelease()
  {
    if (listener != null)
      listener.onMirroringReleased();
  }

  @Override
  public void onSearchStop(IEU_SearchDev searchDev)
  {
    // A null searchDev keeps the previous list and sends no event.
    if (searchDev != null)
    {
      this.devices = searchDev.foundDevices();
      notifyDevicesFound();
    }
  }

  @Override
  public boolean didDeviceSuspended(int deviceIndex)
  {
    return false;
  }

  @Override
  public boolean shouldStop(IEU_Capture capture)
  {
    this.capturing = true;
    this.captureActive = true;
    return true;
  }

  boolean isValidIpAddress(String address)
  {
    return IEU_SearchDev.sharedSearchDevice().isValidIpAddress(address);
  }

  @Override
  public boolean didPowerOnDevices(boolean isEnabled)
  {
    return false;
  }

  @Override
  public void onSearchUpdate(IEU_SearchDev searchDev)
  {
    if (searchDev != null)
    {
      this.devices = searchDev.foundDevices();
      notifyDevicesFound();
    }
  }

  public void setUserName(String userName)
  {
    IEU_ITS.sharedITS().setUserName(userName);
  }

  /**
   * The listener first gets the device info events, then the connection start, which opens the
   * send gate.
   */
  @Override
  public boolean didDeviceResumed(int deviceIndex)
  {
    notifyDeviceInfoUpdated();
    beginConnecting();
    return true;
  }

  @Override
  public boolean didAllDevicesRunningAll(boolean isEnabled)
  {
    return false;
  }

  /**
   * initialized stays false while the state is reset and becomes true only after searchDevices
   * returns. interruptEnabled defaults to true here but reaches the ITS only in selectDevice or
   * setInterruptEnabled.
   */
  public void initialize()
  {
    this.initialized = false;
    IEU_ITS.sharedITS().setMaxCaptureRate(0);
    MirroringController.getInstance().setCallback(this);
    this.capturing = false;
    this.captureActive = false;
    this.idle = true;
    this.sendReady = false;
    this.ipAddress = null;
    this.unicastSearching = false;
    this.retryCount = 0;
    this.interruptEnabled = true;
    this.devices = new IEU_Device[10];
    this.width = defaultWidth;
    this.height = defaultHeight;
    searchDevices();
    this.initialized = true;
  }

  public void updateUserName(String userName)
  {
    // The ITS user name is always set; it is sent to the projector only when slot 0 holds a
    // device.
    IEU_Device device = IEU_ITS.sharedITS().projectorAtIndex(0);
    setUserName(userName);
    if (device != null)
      device.send_UserName(userName);
  }

  public void setMultiConnection(boolean enabled)
  {
    IEU_ITS.sharedITS().setEnabledMultiConnection(enabled);
  }

  @Override
  public boolean didDeviceResumed1st(int deviceIndex)
  {
    // Same request as requestStatus, made when a device first resumes, so the UI gets names,
    // sources and volume early.
    IEU_PJC.sharedPJC().send_GetDevicesInfo(this, IEU_ITS.sharedITS().projectors(), Locale.getDefault());
    return true;
  }

  @Override
  public boolean didReceivePjcResult(IEU_PJCResult result)
  {
    // Only results whose errorId is 1 raise the specific events; every result, whatever its
    // errorId, still raises onPjcResult.
    if (1 == result.errorId())
    {
      switch (result.functionId())
      {
      case PJC_FNC_GET_ALL_INFO_MULTI:
      case PJC_FNC_GET_ALL_INFO_ALL_PJ:
        notifyDeviceInfoUpdated();
        break;
      case PJC_FNC_CHG_SRC:
        notifySourceChanged();
        break;
      case PJC_FNC_INC_VOLUME:
      case PJC_FNC_DEC_VOLUME:
      case PJC_FNC_SET_VOLUME:
      case PJC_FNC_GET_VOLUME:
      case PJC_FNC_MUTE_SOUND:
      case PJC_FNC_RESUME_SOUND:
        notifyVolumeChanged();
        break;
      default:
        break;
      }
    }
    notifyPjcResultReceived();
    return true;
  }

  public void setInitialMute(boolean mute)
  {
    IEU_ITS.sharedITS().setInitialMute(mute);
  }

  public boolean isInitialized()
  {
    return this.initialized;
  }

  public void setInitialized(boolean initialized)
  {
    this.initialized = initialized;
  }

  @Override
  public boolean didDeviceDisconnected(int deviceIndex)
  {
    return true;
  }

  /**
   * Public and callable on its own; without beginConnecting the gate stays closed, so the frame is
   * only counted in retryCount.
   */
  public void beginCapture()
  {
    this.captureActive = true;
    this.capturing = true;
    this.idle = false;
    sendImageFrame();
  }

  /**
   * Unlike mutePicture, checks neither the send gate nor the connected count, and leaves the
   * pictureMuted flag unchanged.
   */
  public void setPictureMuted(boolean muted)
  {
    IEU_Device device = IEU_ITS.sharedITS().projectorAtIndex(0);
    if (device != null)
      device.send_MutePicture(muted);
  }

  @Override
  public boolean didDeviceDisconnectedAll(int deviceIndex)
  {
    return false;
  }

  public void searchDevices()
  {
    // Found devices are cleared first so that devices from an earlier search are not reported
    // again.
    IEU_SearchDev.sharedSearchDevice().clearFoundDevices();
    String nic = NetworkInterfaces.getInstance().getWifiInterfaceName();
    // Searches among the remembered devices on the Wi-Fi interface, then by broadcast, and by
    // unicast only when searchByIp has armed it.
    IEU_SearchDev.sharedSearchDevice().startSearchBySelectedDevices(nic, this);
    IEU_SearchDev.sharedSearchDevice().startSearchByBroadcast(this);
    if (this.unicastSearching)
      IEU_SearchDev.sharedSearchDevice().startSearchByUnicast(this.ipAddress, this);
  }

  public void setInterruptEnabled(boolean enabled)
  {
    this.interruptEnabled = enabled;
    IEU_ITS.sharedITS().setEnabledInterruptPresentation(this.interruptEnabled);
  }

  /**
   * Acts as if all devices were lost only when no enabled projector remains; the return is true
   * either way.
   */
  @Override
  public boolean didDevicesPowerOff(int deviceIndex)
  {
    if (IEU_ITS.sharedITS().countOfEnabledProjectors() == 0)
      didLostAllDevices(deviceIndex);
    return true;
  }

  void stopSearch()
  {
    IEU_SearchDev.sharedSearchDevice().stopSearchDevice();
  }

  @Override
  public boolean didLostAllDevices(int deviceIndex)
  {
    disconnectAll();
    notifyDisconnected();
    return true;
  }

  /**
   * Closes the send gate so frames stop, and clears the three toggle flags so the next toggle
   * sends mute or freeze again. It raises no listener event; callers that need one call
   * notifyDisconnected after it.
   */
  void disconnectAll()
  {
    this.capturing = false;
    this.idle = true;
    this.sendReady = false;
    this.retryCount = 0;
    this.soundMuted = this.pictureFrozen = this.pictureMuted = false;
    IEU_ITS.sharedITS().disconnectAllProjectors();
    IEU_ITS.sharedITS().removeAllDevices();
  }

  @Override
  public boolean didDisplayChanged(int deviceIndex)
  {
    return false;
  }

  boolean isSendReady()
  {
    return this.sendReady;
  }

  @Override
  public boolean didViewChanged(int deviceIndex)
  {
    if (listener != null)
      listener.onViewChanged();
    return false;
  }

  /**
   * The can-methods share one pattern: false for an empty slot 0 or a single connection, otherwise
   * the SDK's own permission.
   */
  public boolean canChangePresenter()
  {
    IEU_Device device = IEU_ITS.sharedITS().projectorAtIndex(0);
    return (device != null) && (device.isMultiConnection()) && (device.isAvailableToChangePresenter());
  }

  @Override
  public boolean didCapsChanged(int deviceIndex)
  {
    if (listener != null)
      listener.onCapsChanged();
    return false;
  }

  /**
   * index is a position in the last found-device list; an index outside it throws
   * ArrayIndexOutOfBoundsException. The delegate is set before prepareDevice so that status
   * reported during preparation reaches isEnabledFor.
   */
  void selectDevice(int index)
  {
    IEU_ITS.sharedITS().setDelegate(this);
    IEU_ITS.sharedITS().prepareDevice(this.devices[index]);
    IEU_SearchDev.sharedSearchDevice().setSelectedDevice(this.devices[index]);
    IEU_ITS.sharedITS().setEnabledInterruptPresentation(this.interruptEnabled);
  }

  public boolean canMaximize()
  {
    IEU_Device device = IEU_ITS.sharedITS().projectorAtIndex(0);
    return (device != null) && (device.isMultiConnection()) && (device.isAvailableToMaximize());
  }

  public void setImageQuality(int quality)
  {
    IEU_ITS.sharedITS().setImageQuality(quality);
  }

  public boolean canMinimize()
  {
    IEU_Device device = IEU_ITS.sharedITS().projectorAtIndex(0);
    return (device != null) && (device.isMultiConnection()) && (device.isAvailableToMinimize());
  }

  public void setVolume(int volume)
  {
    if (IEU_ITS.sharedITS().countOfConnectedProjectors() != 0)
    {
      IEU_Device device = IEU_ITS.sharedITS().projectorAtIndex(0);
      if (device != null)
        device.send_SetVolume(this, volume);
    }
  }

  // Single connections may always control the projector.
  public boolean hasControlCapability()
  {
    IEU_Device device = IEU_ITS.sharedITS().projectorAtIndex(0);
    return (device != null) && ((!device.isMultiConnection()) || (device.isAvailableToControlProjector()));
  }

  public void selectSource(int index)
  {
    if (IEU_ITS.sharedITS().countOfConnectedProjectors() != 0)
    {
      IEU_Device device = IEU_ITS.sharedITS().projectorAtIndex(0);
      // index uses the same order as getSources, mapped to a source type by the device.
      device.send_SelectSource(this, device.sourceTypeAtIndex(index));
    }
  }

  /**
   * False for single connections, unlike hasControlCapability.
   */
  public boolean canMutePicture()
  {
    IEU_Device device = IEU_ITS.sharedITS().projectorAtIndex(0);
    return (device != null) && (device.isMultiConnection()) && (device.isAvailableToMutePicture());
  }

  public boolean canChangeInterruptPresentation()
  {
    IEU_Device device = IEU_ITS.sharedITS().projectorAtIndex(0);
    return (device != null) && (device.isMultiConnection()) && (device.isAvailableToChangeEnabledInterrupt());
  }

  public void requestPresenterChange()
  {
    IEU_Device device = IEU_ITS.sharedITS().projectorAtIndex(0);
    if (device != null)
      device.send_RequestToChangePresenter();
  }

  public void requestMaximize()
  {
    IEU_Device device = IEU_ITS.sharedITS().projectorAtIndex(0);
    if (device != null)
      device.send_RequestToMaximize();
  }

  public void requestMinimize()
  {
    IEU_Device device = IEU_ITS.sharedITS().projectorAtIndex(0);
    if (device != null)
      device.send_RequestToChangeMinimize();
  }

  public void mutePicture()
  {
    // Gated on the send gate, while freezePicture and the sound commands check only the connected
    // count.
    if (isSendReady())
    {
      IEU_Device device = IEU_ITS.sharedITS().projectorAtIndex(0);
      if (device != null)
        device.send_MutePicture(this);
    }
  }

  public void freezePicture()
  {
    if (IEU_ITS.sharedITS().countOfConnectedProjectors() != 0)
    {
      IEU_Device device = IEU_ITS.sharedITS().projectorAtIndex(0);
      if (device != null)
        device.send_FreezePicture(this);
    }
  }

  public void resumePicture()
  {
    if (IEU_ITS.sharedITS().countOfConnectedProjectors() != 0)
    {
      IEU_Device device = IEU_ITS.sharedITS().projectorAtIndex(0);
      if (device != null)
        device.send_ResumePicture(this);
    }
  }

  public void muteSound()
  {
    if (IEU_ITS.sharedITS().countOfConnectedProjectors() != 0)
    {
      IEU_Device device = IEU_ITS.sharedITS().projectorAtIndex(0);
      if (device != null)
        device.send_MuteSound(this);
    }
  }

  public void resumeSound()
  {
    if (IEU_ITS.sharedITS().countOfConnectedProjectors() != 0)
    {
      IEU_Device device = IEU_ITS.sharedITS().projectorAtIndex(0);
      if (device != null)
        device.send_ResumeSound(this);
    }
  }

  public void volumeUp()
  {
    if (IEU_ITS.sharedITS().countOfConnectedProjectors() != 0)
    {
      IEU_Device device = IEU_ITS.sharedITS().projectorAtIndex(0);
      if (device != null)
        device.send_IncVolume(this);
    }
  }

  public void volumeDown()
  {
    if (IEU_ITS.sharedITS().countOfConnectedProjectors() != 0)
    {
      IEU_Device device = IEU_ITS.sharedITS().projectorAtIndex(0);
      if (device != null)
        device.send_DecVolume(this);
    }
  }

  // The projector reports no mute or freeze state, so the last command sent is kept here.
  public void toggleMute()
  {
    // Example: with soundMuted false, muteSound is sent and the flag becomes true, so the next
    // call sends resumeSound.
    if (this.soundMuted)
      resumeSound();
    else
      muteSound();
    this.soundMuted = !this.soundMuted;
  }

  public void toggleFreeze()
  {
    if (this.pictureFrozen)
      resumePicture();
    else
      freezePicture();
    this.pictureFrozen = !this.pictureFrozen;
  }

  public void togglePicture()
  {
    // Unmuting also uses resumePicture, the call toggleFreeze uses, but pictureFrozen is not
    // changed here.
    if (this.pictureMuted)
      resumePicture();
    else
      mutePicture();
    this.pictureMuted = !this.pictureMuted;
  }

  /**
   * Disconnects and tells the listener, as a projector that went away does.
   */
  public void disconnect()
  {
    disconnectAll();
    notifyDisconnected();
  }

  /**
   * Ends the session quietly: the screen that asks closes itself.
   */
  public void closeSession()
  {
    disconnectAll();
  }

  /**
   * The multi-presenter view: 0 presents this phone, 1 maximizes it, 2 minimizes it.
   */
  public void showWithIndex(int index)
  {
    // Any other index is ignored.
    switch (index)
    {
    case 0:
      requestPresenterChange();
      break;
    case 1:
      requestMaximize();
      break;
    case 2:
      requestMinimize();
      break;
    default:
      break;
    }
  }

  /**
   * The projector is no longer searched for first at the next start.
   */
  public void forget()
  {
    // An empty list replaces the remembered devices that searchDevices searches first.
    IEU_SearchDev.sharedSearchDevice().setSelectedDevices(new ArrayList());
  }
}
