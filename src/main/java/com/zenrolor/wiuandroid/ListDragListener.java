/*
 * Handles drags over the WeblistActivity list. While a drag moves, it scrolls the list one row at
 * a time; on a drop, it swaps the dragged bookmark with the one under the pointer. The dragged
 * item travels as the drag's local state. After a swap the two items' orders are exchanged,
 * activity.bookmarks is re-sorted with ItemPositionComparator, and the adapter is notified.
 */
package com.zenrolor.wiuandroid;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.DragEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.Collections;

class ListDragListener implements View.OnDragListener
{
	final WeblistActivity activity;
	
	/**
	 * Y of the drag start or of the last scroll step; the next step needs a move of more than 40
	 * pixels from it.
	 */
	int lastDragY;
	
	WindowManager windowManager;
	Display display;
	Point displaySize;
	
	/**
	 * Time of the last scroll in milliseconds; starting at 0 lets the first move scroll at once.
	 */
	long lastScrollTime;
	
	ListDragListener(WeblistActivity activity)
	{
		this.activity = activity;
		
		lastScrollTime = 0;
		windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		displaySize = new Point();
		lastDragY = 0;
	}
	
	public boolean onDrag(View v, DragEvent event)
	{
		boolean success = false;
		
		switch (event.getAction())
		{
			case DragEvent.ACTION_DRAG_STARTED:
			{
				lastDragY = (int)event.getY();
				
				success = true;
				break;
			}
			
			case DragEvent.ACTION_DRAG_LOCATION:
			case DragEvent.ACTION_DRAG_ENTERED:
			{
				int position = activity.listView.pointToPosition((int)event.getX(), (int)event.getY());
				
				int firstPosition = activity.listView.getFirstVisiblePosition();
				int lastPosition = activity.listView.getLastVisiblePosition();
				
				display.getSize(displaySize);
				
				long currentTime = System.currentTimeMillis();
				
				//SCROLL AT MOST ONE ROW EVERY HALF SECOND
				if (currentTime > (lastScrollTime + 500))
				{
					//MOVING DOWN THE LIST
					if ((int)event.getY() > (lastDragY + 40))
					{
						activity.listView.setSelectionFromTop(firstPosition + 1, 0);
						
						lastScrollTime = currentTime;
						lastDragY = (int)event.getY();
					}
					
					//MOVING UP THE LIST
					else if ((int)event.getY() < (lastDragY - 40))
					{
						activity.listView.setSelectionFromTop(firstPosition - 1, 0);
						
						lastScrollTime = currentTime;
						lastDragY = (int)event.getY();
					}
				}
			
				success = true;
				break;
			}
			
			case DragEvent.ACTION_DROP:
			{
				// Row under the drop point, or -1 when the point is on no row.
				int position = activity.listView.pointToPosition((int)event.getX(), (int)event.getY());
				View listItem = activity.listView.findViewById(position);
				WeblistItem draggedItem = (WeblistItem)event.getLocalState();
				WeblistItem itemAtPosition = (WeblistItem)activity.listView.getItemAtPosition(position);
				
				//REFUSE THE DROP ON THE FIRST ROW OR ONTO AN ITEM WHOSE TYPE IS NOT 2
				if ((position <= 0) || itemAtPosition.getType() != 2)
				{
					success = false;
				}
				
				else
				{
					activity.swapPositions(draggedItem, itemAtPosition);
					
					// The dragged item's order is saved before the next line overwrites it.
					// Bookmarks are looked up by order, so this relies on each item's index
					// matching its order; for an item of order 2 dropped on row 5, bookmark 2 gets
					// 5 and bookmark 5 gets 2.
					int otherItemOrder = draggedItem.getOrder();
					((WeblistItem)activity.bookmarks.get(draggedItem.getOrder())).setOrder(position);
					((WeblistItem)activity.bookmarks.get(itemAtPosition.getOrder())).setOrder(otherItemOrder);
					
					Collections.sort(activity.bookmarks, new ItemPositionComparator(activity));
					
					activity.adapter.notifyDataSetChanged();
					
					success = true;
				}
			}
		}
			
		// ENDED, EXITED and any other action leave success false.
		return success;
	}
}
