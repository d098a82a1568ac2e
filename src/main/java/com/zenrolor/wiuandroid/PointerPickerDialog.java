/*
 * Shows the pointer icons as a six-column grid in an alert dialog and reports the user's pick or
 * cancel to the host activity. The host becomes the listener when the fragment attaches. The two
 * click listeners then set selected and selectedIndex on this fragment and call back through its
 * listener. The grid data is rebuilt from PointerTable each time the dialog is created, so the
 * selection state at that moment decides which icon variant each cell shows.
 */
package com.zenrolor.wiuandroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PointerPickerDialog extends android.support.v4.app.DialogFragment {
    boolean selected = false;
    int selectedIndex = 0;

    PointerSelectListener listener = null;
    private GridView gridView;

    private void fillItems(List<HashMap<String, Object>> items) {
        HashMap<String, Object> item;
        for(int i = 0; i < PointerTable.pointerIcons.length; i ++) {
            item = new HashMap<String, Object>();

            // Only the cell at selectedIndex, and only while selected is true, takes its drawable
            // from normalIcons; every other cell takes it from selectedIcons.
            if(i == selectedIndex && selected)
                item.put("imageViewItemPointer", PointerTable.normalIcons[i]);
            else
                item.put("imageViewItemPointer", PointerTable.selectedIcons[i]);

            items.add(item);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A host that does not implement PointerSelectListener leaves listener null; the stack
            // trace is printed and attaching carries on.
            listener = (PointerSelectListener)activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        gridView = (GridView)getActivity().getLayoutInflater().inflate(R.layout.dialog_signin, null, false);

        gridView.setNumColumns(6);
        gridView.setOnItemClickListener(new PickerItemClickListener(this));

        List<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
        fillItems(items);

        // The text key is never put into the maps, so only the image view is given data.
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), items, R.layout.item_pointer,
                new String[] {"imageViewItemPointer", "textViewItemPointer"},
                new int[] {R.id.imageViewItemPointer, R.id.textViewItemPointer});
        gridView.setAdapter(adapter);
        builder.setView(gridView)
                .setNegativeButton(R.string.cancel, new PickerCancelListener(this));

        // Create the AlertDialog object and return it
        return builder.create();
    }
}
