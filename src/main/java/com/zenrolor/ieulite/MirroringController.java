package com.zenrolor.ieulite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

/**
 * Controller class of mirroring capture
 * 
 *
 */
public class MirroringController {

	/**
	 * Changed only by onStarted and onStopped. It shows what the service reported, not whether
	 * start or stop was requested.
	 */
	static boolean running = false;
	private static MirroringController instance = null;
	private CaptureCallback callback = null;

	private Activity activity = null;
	private Intent intent = null;
	
    NotificationCompat.Builder notificationBuilder = null;

	private MirroringController() {
	}

	/**
	 * @return singleton instance for controller
	 */
	public static MirroringController getInstance() {
		if (instance == null) {
			instance = new MirroringController();
		}
		return instance;
	}

    public void setNotificationBuilder(NotificationCompat.Builder notificationBuilder) {
    	this.notificationBuilder = notificationBuilder;
    }

	/**
	 * Set the capture callback
	 * 
	 * @param cb the callback notified when mirroring starts and stops
	 */
	public void setCallback(CaptureCallback cb) {
		this.callback = cb;
	}
	/**
	 * Start Mirroring stream
	 * 
	 * @param activity the activity that starts the mirroring service
	 * @param data Intent
	 * @param resultCode the result code passed to the mirroring service
	 * @return true if the mirroring service was started
	 */
	public boolean startMirroring(Activity activity, Intent data, int resultCode) {
		// Refuses only after the service has reported a start. A call before onStarted runs is not
		// blocked by this.
		if (running == true) return false;
		
		this.activity = activity;
		this.intent = data;
		// The caller's intent is changed in place: its action, target class and result code are
		// overwritten.
		if (this.intent != null) {
			this.intent.setAction("activity");
			this.intent.setClass(this.activity.getApplication(), AX_MirroringService.class);
			this.intent.putExtra("AX_MIRRORING_RESULT_CODE", resultCode);
			this.activity.startService(this.intent);
			return true;
		}
		return false;
	}
	
	boolean isSupported(Context context) {
		return true;
	}
	
	boolean isAvailable() {
		return true;
	}

	/**
	 * Stop mirroring stream
	 */
	public void stopMirroring() {
		// Does nothing if mirroring was never started or was already stopped. running stays true
		// until onStopped.
		if (this.intent != null && this.activity != null) {
			this.activity.stopService(this.intent);
			this.intent = null;
		}
	}
	
	/**
	 * Query running status
	 * 
	 * @return true if mirroring is running
	 */
	public boolean isRunning() {
		return running;
	}
		
	void onStarted() {
		running = true;
		if (callback != null) {
			callback.onPrepare();
		}
	}
	
	void onStopped() {
		running = false;
		if (callback != null) {
			callback.onRelease();
		}
	}
}
