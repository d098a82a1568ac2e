package com.zenrolor.wiuandroid;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A list of choices with Cancel; the item listener gets the chosen index.
 */
public class ListDialogFragment extends DialogFragment {
	/**
	 * Title and items go into the arguments so a recreated fragment can rebuild the dialog.
	 * Listeners are plain fields and are not restored.
	 */
	public static ListDialogFragment newInstance(int title, String[] items) {
		ListDialogFragment frag = new ListDialogFragment();
		Bundle args = new Bundle();
		args.putInt("title", title);
		args.putStringArray("items", items);
		frag.setArguments(args);
		return frag;
	}

	public void setItemListener(DialogInterface.OnClickListener listener) {
		itemListener = listener;
	}

	public void setNegativeListener(DialogInterface.OnClickListener listener) {
		negativeListener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getArguments().getInt("title"))
				.setItems(getArguments().getStringArray("items"), itemListener)
				.setNegativeButton(android.R.string.cancel, negativeListener);
		return builder.create();
	}

	private DialogInterface.OnClickListener itemListener;
	private DialogInterface.OnClickListener negativeListener;
}
