/*
 * Methods the activity hosting the pen picker implements to receive width, color, pen index,
 * selection state and reset.
 */
package com.zenrolor.wiuandroid;

public interface PenSelectionCallback
{
	//CALLBACKS FOR THE PEN PICKER FRAGMENT
	public void setPenWidth(float newWidth);
	public void setPenColorAndWidth(int newColor, float newWidth);
	public void selectPen(int penType);
	public void setPenSelectionActive(boolean active);
	public void resetPen();
}
