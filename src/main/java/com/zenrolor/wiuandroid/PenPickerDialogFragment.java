/*
 * Dialog fragment that shows the pens as a grid of icons, with Cancel and Reset buttons. onAttach
 * casts the host activity to PenSelectionCallback. The click listeners write penSelected and
 * selectedIndex back into this fragment and pass the choice on to that callback. The grid is
 * rebuilt from those two fields each time the dialog is created, so the chosen pen shows its
 * selected icon.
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

public class PenPickerDialogFragment extends android.support.v4.app.DialogFragment
{
	private GridView penGrid;
	/**
	 * Read by fillPenList and written by the pen listeners; the fragment starts with no pen
	 * selected, at index 0.
	 */
	boolean penSelected = false;
	int selectedIndex = 0;
	PenSelectionCallback callback = null;
	
	private void fillPenList(List fillList)
	{
		for (int i = 0; i < PenResources.selectedPenIcons.length; ++i)
		{
			HashMap<String, Integer> listItem = new HashMap<String, Integer>();
			
			// Only the pen at selectedIndex, and only while penSelected is true, gets the selected
			// icon; with index 4 selected, that cell shows pen_blue_medium_selected.
			if ((i == selectedIndex) && penSelected)
			{
				listItem.put("imageViewItemPen", PenResources.selectedPenIcons[i]);
			}
			
			else
			{
				listItem.put("imageViewItemPen", PenResources.penIcons[i]);
			}
			
			fillList.add(listItem);
		}
	}
	
	//THE HOST ACTIVITY RECEIVES THE PEN CALLBACKS
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		
		try
		{
			// If the host does not implement the interface, the exception is printed and callback
			// stays null.
			callback = (PenSelectionCallback)activity;
		}
		
		catch (ClassCastException ce)
		{
			ce.printStackTrace();
		}
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		penGrid = (GridView)getActivity().getLayoutInflater().inflate(R.layout.dialog_pen_picker, null, false);
		penGrid.setOnItemClickListener(new PenItemClickListener(this));
		
		ArrayList<HashMap<String, Integer>> penList = new ArrayList<HashMap<String, Integer>>();
		fillPenList(penList);
		
		// Only the image key is put in the maps, so textViewItemPen gets no value from them.
		SimpleAdapter pensAdapter = new SimpleAdapter(
			getActivity(),
			penList,
			R.layout.item_pen,
			new String[] {"imageViewItemPen", "textViewItemPen"},
			new int[] {R.id.imageViewItemPen, R.id.textViewItemPen});
		
		penGrid.setAdapter(pensAdapter);
		
		builder.setView(penGrid);
		builder.setNegativeButton(R.string.pen_cancel, new PenCancelListener(this));
		builder.setNeutralButton(R.string.pen_reset, new PenResetListener(this));
		
		return builder.create();
	}
}
