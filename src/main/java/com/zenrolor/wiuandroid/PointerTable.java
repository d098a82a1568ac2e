package com.zenrolor.wiuandroid;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * Parallel arrays indexed by pointer index; every array must keep 30 entries in the same order.
 */
public class PointerTable {
   	/**
   	 * normalIcons and selectedIcons fill the picker cells; pointerIcons supplies the image
   	 * PointerView shows.
   	 */
   	final static public int[] normalIcons = {
		2130837613, 2130837608, 2130837610, 2130837554, 2130837556, 2130837558, 2130837560,
		2130837562, 2130837564, 2130837566, 2130837568, 2130837570, 2130837572, 2130837574,
		2130837576, 2130837578, 2130837580, 2130837582, 2130837602, 2130837604, 2130837606,
		2130837596, 2130837598, 2130837600, 2130837590, 2130837592, 2130837594, 2130837584,
		2130837586, 2130837588
    };

   	final static public int[] selectedIcons = {
		2130837614, 2130837609, 2130837611, 2130837555, 2130837557, 2130837559, 2130837561,
		2130837563, 2130837565, 2130837567, 2130837569, 2130837571, 2130837573, 2130837575,
		2130837577, 2130837579, 2130837581, 2130837583, 2130837603, 2130837605, 2130837607,
		2130837597, 2130837599, 2130837601, 2130837591, 2130837593, 2130837595, 2130837585,
		2130837587, 2130837589
    };

	final static public int[] pointerIcons = {
		2130837688, 2130837686, 2130837687, 2130837652, 2130837653, 2130837654, 2130837655,
		2130837656, 2130837657, 2130837658, 2130837659, 2130837660, 2130837661, 2130837662,
		2130837663, 2130837664, 2130837665, 2130837666, 2130837676, 2130837677, 2130837678,
		2130837673, 2130837674, 2130837675, 2130837670, 2130837671, 2130837672, 2130837667,
		2130837668, 2130837669
    };

	/**
	 * For a false entry, applySize leaves the height unclamped and only enforces a minimum width
	 * of 32.
	 */
	final static public boolean[] enabled = {
        true, true, true, true, true,
        true, true, true, true, true,
        true, true, true, true, true,
        true, true, true, false, false,
        false, true, true, true, false,
        false, false, false, false, false
    };
	
	/**
	 * scaleHotspot divides by these sizes, so every entry must have a nonzero width and height.
	 */
	final static public Rect[] bounds = {
        new Rect(0,0,80,80),
        new Rect(0,0,80,80),
        new Rect(0,0,80,80),
        new Rect(0,0,80,80),
        new Rect(0,0,80,80),
        new Rect(0,0,80,80),
        new Rect(0,0,80,80),
        new Rect(0,0,80,80),
        new Rect(0,0,80,80),
        new Rect(0,0,80,80),
        new Rect(0,0,80,80),
        new Rect(0,0,80,80),
        new Rect(0,0,80,80),
        new Rect(0,0,80,80),
        new Rect(0,0,80,80),
        new Rect(0,0,80,80),
        new Rect(0,0,80,80),
        new Rect(0,0,80,80),
        new Rect(0,0,80,80),
        new Rect(0,0,80,80),
        new Rect(0,0,80,80),
        new Rect(0,0,80,80),
        new Rect(0,0,80,80),
        new Rect(0,0,80,80),
        new Rect(0,0,80,80),
        new Rect(0,0,80,80),
        new Rect(0,0,80,80),
        new Rect(0,0,80,80),
        new Rect(0,0,80,80),
        new Rect(0,0,80,80)
    };

	/**
	 * Hotspots are in the 80×80 bounds coordinates: (40,40) is the center, (0,0) the top-left
	 * corner and (0,40) the middle of the left edge.
	 */
	final static public Point[] hotspots = {
        new Point(40,40),
        new Point(40,40),
        new Point(40,40),
        new Point(8,8),
        new Point(8,8),
        new Point(8,8),
        new Point(0,0),
        new Point(0,0),
        new Point(0,0),
        new Point(0,0),
        new Point(40,40),
        new Point(40,40),
        new Point(0,0),
        new Point(0,0),
        new Point(0,0),
        new Point(0,0),
        new Point(0,0),
        new Point(0,0),
        new Point(0,40),
        new Point(0,40),
        new Point(0,40),
        new Point(40,40),
        new Point(40,40),
        new Point(40,40),
        new Point(0,40),
        new Point(0,40),
        new Point(0,40),
        new Point(0,40),
        new Point(0,40),
        new Point(0,40)
    };
	
	/**
	 * There is no range check; callers must pass 0 to 29.
	 */
	static public int getIcon(int pointerIndex) {
		return pointerIcons[pointerIndex];
	}
	
	/**
	 * Index 3, hotspot (8,8), size 120×40: scale 1.5 and 0.5 give (12,4). Results truncate toward
	 * zero.
	 */
	static public Point scaleHotspot(int pointerIndex, int width, int height) {
		Point p = new Point();
		Rect bound = bounds[pointerIndex];

		float scalex = (float)width / bound.width();
		float scaley = (float)height / bound.height();
		
		p.x = (int)(scalex * hotspots[pointerIndex].x);
		p.y = (int)(scaley * hotspots[pointerIndex].y);
		
		return p;
	}
	
	static public boolean isEnabled(int pointerIndex) {
		return enabled[pointerIndex];
	}
}
