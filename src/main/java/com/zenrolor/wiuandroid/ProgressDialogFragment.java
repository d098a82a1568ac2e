/*
 * Hosts one shared loading dialog held in a static field. The first onCreateDialog builds it and
 * makes the fragment non-cancelable, later calls return the same instance, and onDestroy clears it
 * so the next fragment builds a new one.
 */
package com.zenrolor.wiuandroid;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * シングルトンなダイアログ管理のDialogFragment
 */
public class ProgressDialogFragment extends DialogFragment {

	private static LoadingDialog loadingDialog = null;

	public LoadingDialog getLoadingDialog() {
		return loadingDialog;
	}

	public LoadingDialog createLoadingDialog(Bundle savedInstanceState) {
		if (loadingDialog != null) {
			return loadingDialog;
		} else {
			loadingDialog = new LoadingDialog(this.getActivity());
			setCancelable(false);
			return loadingDialog;
		}
	}

	@Override
	public Dialog getDialog() {
		return getLoadingDialog();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return createLoadingDialog(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		loadingDialog = null;
	}
}
