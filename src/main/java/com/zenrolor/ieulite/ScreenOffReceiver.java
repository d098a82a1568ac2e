package com.zenrolor.ieulite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by AX_MirroringService for ACTION_SCREEN_OFF: mirroring stops when the screen goes
 * off. Stopping the service runs its onDestroy, which reports the stop to MirroringController.
 */
class ScreenOffReceiver extends BroadcastReceiver {

	final AX_MirroringService service;

	ScreenOffReceiver(AX_MirroringService service)
	{
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		service.stopSelf();
	}
}
