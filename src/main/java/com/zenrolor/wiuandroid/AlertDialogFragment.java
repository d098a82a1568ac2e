package com.zenrolor.wiuandroid;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A message with OK, and Cancel when a negative listener is set.
 */
public class AlertDialogFragment extends DialogFragment {
	/**
	 * Title and message go into the arguments so a recreated fragment can rebuild the dialog.
	 * Listeners are plain fields and are not restored.
	 */
	public static AlertDialogFragment newInstance(int title, int message) {
		AlertDialogFragment frag = new AlertDialogFragment();
		Bundle args = new Bundle();
		args.putInt("title", title);
		args.putInt("message", message);
		frag.setArguments(args);
		return frag;
	}

	public void setPositiveListener(DialogInterface.OnClickListener listener) {
		positiveListener = listener;
	}

	public void setNegativeListener(DialogInterface.OnClickListener listener) {
		negativeListener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getArguments().getInt("title"))
				.setMessage(getArguments().getInt("message"))
				.setPositiveButton(android.R.string.ok, positiveListener);
		if (negativeListener != null)
			builder.setNegativeButton(android.R.string.cancel, negativeListener);
		return builder.create();
	}

	private DialogInterface.OnClickListener positiveListener;
	private DialogInterface.OnClickListener negativeListener;
}
