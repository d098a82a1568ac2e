/*
 * Shows a single-choice list dialog with an OK button, built from a title resource, an item array
 * and a preselected index kept in the fragment's arguments. Callers create it with newInstance,
 * attach both listeners, then show it; onCreateDialog reads the arguments back when the dialog is
 * built.
 */
package com.zenrolor.wiuandroid;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Source選択のためのダイアログを表示するクラス
 */
public class ChoiceDialogFragment extends DialogFragment {

	public static ChoiceDialogFragment newInstance(int title, String[] items,
			int checkedItem) {
		ChoiceDialogFragment frag = new ChoiceDialogFragment();
		// The values go into the arguments bundle so onCreateDialog can rebuild the dialog, and
		// the keys must match the ones read there.
		Bundle args = new Bundle();
		args.putInt("title", title);
		args.putStringArray("items", items);
		args.putInt("checked_item", checkedItem);
		frag.setArguments(args);
		return frag;
	}

	public void setItemListener(DialogInterface.OnClickListener listener) {
		itemListener = listener;
	}

	public void setPositiveListener(DialogInterface.OnClickListener listener) {
		positiveListener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		int title = getArguments().getInt("title");
		String[] items = getArguments().getStringArray("items");
		int checkedItem = getArguments().getInt("checked_item");

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title);
		builder.setSingleChoiceItems(items, checkedItem, itemListener)
				.setPositiveButton("OK", positiveListener);
		return builder.create();
	}

	private DialogInterface.OnClickListener itemListener;
	private DialogInterface.OnClickListener positiveListener;

}
