/*
 * Wraps one event and its argument as a Runnable, so the listener callback runs later on whichever
 * thread executes it; the constructor used fixes the argument type.
 */
package com.zenrolor.ieulite;

class ITSEventTask implements Runnable
{
	DeviceOptionQuery listener = null;
	ITSEvent event;
	boolean boolArg;
	int intArg;
	ITSPrepareStatus statusArg;
	final IEU_ITS owner;

	/**
	 * Selects the dispatch method in run: 0 for boolean, 1 for ITSPrepareStatus, 2 for int; only
	 * the argument field for that kind is set.
	 */
	int kind = 0;

	ITSEventTask(IEU_ITS its, DeviceOptionQuery listener, ITSEvent event, boolean arg)
	{
		owner = its;
		kind = 0; // boolean
		this.listener = listener;
		this.event = event;
		this.boolArg = arg;
	}

	ITSEventTask(IEU_ITS its, DeviceOptionQuery listener, ITSEvent event, int arg)
	{
		owner = its;
		kind = 2;  // int
		this.listener = listener;
		this.event = event;
		this.intArg = arg;
	}

	ITSEventTask(IEU_ITS its, DeviceOptionQuery listener, ITSEvent event, ITSPrepareStatus arg)
	{
		owner = its;
		kind = 1;  // ITSPrepareStatus
		this.listener = listener;
		this.event = event;
		this.statusArg = arg;
	}

	public void run()
	{
		switch (kind) {
			case 0:
				ITSEvent.dispatchBoolean(listener, event, boolArg);
				break;

			case 1:
				ITSEvent.dispatchStatus(listener, event, statusArg);
				break;

			case 2:
				ITSEvent.dispatchInt(listener, event, intArg);
				break;
		}
	}
}
