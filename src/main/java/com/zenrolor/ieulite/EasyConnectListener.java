/*
 * Callbacks for an easy-connect attempt and for restoring the earlier network; onCancelled
 * receives whether a network switch had begun.
 */
package com.zenrolor.ieulite;

public interface EasyConnectListener
{

	public void onStarted();
	public void onFailed(String reason);
	public void onCancelled(boolean connecting);
	public void onSucceeded();
	public void onProgress(String message);
	public void onRestoreStarted();
	public void onRestoreFailed(String original);
	public void onRestoreSucceeded();
}
