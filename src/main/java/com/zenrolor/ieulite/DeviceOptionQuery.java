package com.zenrolor.ieulite;

/**
 * Receives the ITS events that IEU_ITS posts (see ITSEvent)
 */
public interface DeviceOptionQuery {

    /**
     * Per-projector events take the projector's index, while the session-wide events take only a
     * flag.
     */
    boolean didDeviceJoined(int deviceOptionIndex);

    boolean isEnabledFor(ITSPrepareStatus prepareStatus);

    boolean didInterrupted(boolean isEnabled);

    boolean didDeviceSuspended(int deviceOptionIndex);
    boolean didPowerOnDevices(boolean isEnabled);

    boolean didDeviceResumed(int deviceOptionIndex);
    boolean didAllDevicesRunningAll(boolean isEnabled);

    boolean didDeviceResumed1st(int deviceOptionIndex);

    boolean didDeviceDisconnected(int deviceOptionIndex);
    boolean didDeviceDisconnectedAll(int deviceOptionIndex);

    boolean didDevicesPowerOff(int deviceOptionIndex);

    boolean didLostAllDevices(int deviceOptionIndex);
    boolean didDisplayChanged(int deviceOptionIndex);
    boolean didViewChanged(int deviceOptionIndex);
    boolean didCapsChanged(int deviceOptionIndex);

}
