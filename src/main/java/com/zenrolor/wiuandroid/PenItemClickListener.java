/*
 * Handles a tap on a pen in the picker grid: records the index as the selected pen, turns
 * selection on in the host, sends that pen's settings and closes the dialog.
 */
package com.zenrolor.wiuandroid;

import android.view.View;
import android.widget.AdapterView;

class PenItemClickListener implements AdapterView.OnItemClickListener
{
	final PenPickerDialogFragment dialog;
	
	PenItemClickListener(PenPickerDialogFragment dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		dialog.selectedIndex = position;
		dialog.penSelected = true;
		
		dialog.callback.setPenSelectionActive(true);
		
		// The grid position indexes both PenType.values() and the PenResources arrays, so all of
		// them must keep the same order.
		PenType pen = PenResources.getPenType(position);
		
		switch (pen)
		{
			//CLEAR PENS ONLY SET A WIDTH
			case PEN_CLEAR_SMALL:
			case PEN_CLEAR_MEDIUM:
			case PEN_CLEAR_LARGE:
			{
				dialog.callback.setPenWidth(PenResources.getPenWidth(position));
				dialog.callback.selectPen(position);
				dialog.dismiss();
				break;
			}
			
			default:
			{
				// Other pens send color and width together; position 4, for example, sends
				// Color.BLUE and 20.
				dialog.callback.setPenColorAndWidth(PenResources.getPenColor(position), PenResources.getPenWidth(position));
				dialog.callback.selectPen(position);
				dialog.dismiss();
				break;
			}
		}
	}
}
