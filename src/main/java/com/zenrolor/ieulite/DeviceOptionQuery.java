package com.zenrolor.ieulite;

/**
 * Receives the ITS events that IEU_ITS posts (see ITSEvent)
 */
public interface DeviceOptionQuery {

    /**
     * Per-projector events take the projector's index, while the session-wide events take only a
     * flag.
     */
    boolean didDeviceJoined(int deviceIndex);

    boolean isEnabledFor(ITSPrepareStatus prepareStatus);

    boolean didInterrupted(boolean isEnabled);

    boolean didDeviceSuspended(int deviceIndex);
    boolean didPowerOnDevices(boolean isEnabled);

    boolean didDeviceResumed(int deviceIndex);
    boolean didAllDevicesRunningAll(boolean isEnabled);

    boolean didDeviceResumed1st(int deviceIndex);

    boolean didDeviceDisconnected(int deviceIndex);
    boolean didDeviceDisconnectedAll(int deviceIndex);

    boolean didDevicesPowerOff(int deviceIndex);

    boolean didLostAllDevices(int deviceIndex);
    boolean didDisplayChanged(int deviceIndex);
    boolean didViewChanged(int deviceIndex);
    boolean didCapsChanged(int deviceIndex);

}
