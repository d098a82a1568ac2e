package com.zenrolor.wiuandroid;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Brings up the keyboard when the login dialog's field gets the focus.
 */
class UserNameFocusListener implements View.OnFocusChangeListener {
	final ProjectorActivity activity;

	UserNameFocusListener(ProjectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus)
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}
}
