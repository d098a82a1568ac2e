/*
 * Names the events reported to a DeviceOptionQuery listener and routes each one to its listener
 * callback. Events are split by argument type: dispatchInt, dispatchStatus and dispatchBoolean
 * each handle only the events that carry that type. An event passed to the wrong method reaches no
 * callback, and a null listener makes any event a no-op.
 */
package com.zenrolor.ieulite;

/**
 * Events that IEU_ITS reports to a DeviceOptionQuery listener.
 *
 */
enum ITSEvent
{
	didEndPrepareAllDevices,

	didInterrupted,

	didPowerOnDevices,

	didAllDevicesRunningAll,

	didDeviceJoined,

	didDeviceSuspended,

	didDeviceResumed,

	didDeviceResumed1st,

	didDeviceDisconnected,

	didDeviceDisconnectedAll,

	didDevicesPowerOff,

	didLostAllDevices,

	didDisplayChanged,

	didViewChanged,

	didCapsChanged;

	/**
	 * Covers the eleven int-carrying events, from didDeviceJoined through didCapsChanged, and
	 * passes the argument to the callback unchanged.
	 */
	static void dispatchInt(DeviceOptionQuery listener, ITSEvent event, int arg)
	{
		if (listener != null) {
			switch (event) {
				case didDeviceJoined:
					listener.didDeviceJoined(arg);
					break;
				case didDeviceSuspended:
					listener.didDeviceSuspended(arg);
					break;
				case didDeviceResumed:
					listener.didDeviceResumed(arg);
					break;
				case didDeviceResumed1st:
					listener.didDeviceResumed1st(arg);
					break;
				case didDeviceDisconnected:
					listener.didDeviceDisconnected(arg);
					break;
				case didDeviceDisconnectedAll:
					listener.didDeviceDisconnectedAll(arg);
					break;
				case didDevicesPowerOff:
					listener.didDevicesPowerOff(arg);
					break;
				case didLostAllDevices:
					listener.didLostAllDevices(arg);
					break;
				case didDisplayChanged:
					listener.didDisplayChanged(arg);
					break;
				case didViewChanged:
					listener.didViewChanged(arg);
					break;
				case didCapsChanged:
					listener.didCapsChanged(arg);
					break;
				default:
					break;
			}
		}
	}

	static void dispatchStatus(DeviceOptionQuery listener, ITSEvent event, ITSPrepareStatus arg)
	{
		if (listener != null) {
			switch (event) {
				// The end-of-preparation event is delivered through isEnabledFor, not through a
				// callback named after the event.
				case didEndPrepareAllDevices:
					listener.isEnabledFor(arg);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Only didInterrupted, didPowerOnDevices and didAllDevicesRunningAll carry a boolean; for
	 * example, dispatchBoolean(l, didDeviceJoined, true) calls nothing.
	 */
	static void dispatchBoolean(DeviceOptionQuery listener, ITSEvent event, boolean arg)
	{
		if (listener != null) {
			switch (event) {
			case didInterrupted:
				listener.didInterrupted(arg);
				break;
			case didPowerOnDevices:
				listener.didPowerOnDevices(arg);
				break;
			case didAllDevicesRunningAll:
				listener.didAllDevicesRunningAll(arg);
				break;
			default:
				break;
			}
		}
	}
}
