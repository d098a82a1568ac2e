/*
 * Holds a fixed catalogue of 30 pointers as parallel arrays, where one index selects an entry in
 * each: three drawable sets, an enabled flag, a bounding box and a hotspot. The static helpers
 * read single entries by index and rescale a hotspot from its 80 by 80 box to a drawn size. None
 * of the lookups checks the index, so an index outside 0 to 29 throws
 * ArrayIndexOutOfBoundsException. Callers such as PointerView.setPointer and getWiuPointerIcon
 * range-check before calling getIcon.
 */
package com.zenrolor.wiuandroid;

import android.graphics.Point;
import android.graphics.Rect;

public class PointerTable {
   	/**
   	 * Grid-cell drawables the picker uses for the selected cell, indexed like the other arrays.
   	 */
   	final static public int[] normalIcons = {
		R.drawable.pointer_00_normal, R.drawable.pointer_01_normal, R.drawable.pointer_02_normal, R.drawable.pointer_03_normal, R.drawable.pointer_04_normal, R.drawable.pointer_05_normal, R.drawable.pointer_06_normal,
		R.drawable.pointer_07_normal, R.drawable.pointer_08_normal, R.drawable.pointer_09_normal, R.drawable.pointer_10_normal, R.drawable.pointer_11_normal, R.drawable.pointer_12_normal, R.drawable.pointer_13_normal,
		R.drawable.pointer_14_normal, R.drawable.pointer_15_normal, R.drawable.pointer_16_normal, R.drawable.pointer_17_normal, R.drawable.pointer_18_normal, R.drawable.pointer_19_normal, R.drawable.pointer_20_normal,
		R.drawable.pointer_21_normal, R.drawable.pointer_22_normal, R.drawable.pointer_23_normal, R.drawable.pointer_24_normal, R.drawable.pointer_25_normal, R.drawable.pointer_26_normal, R.drawable.pointer_27_normal,
		R.drawable.pointer_28_normal, R.drawable.pointer_29_normal
    };

   	/**
   	 * Grid-cell drawables the picker uses for every cell except the selected one.
   	 */
   	final static public int[] selectedIcons = {
		R.drawable.pointer_00_selected, R.drawable.pointer_01_selected, R.drawable.pointer_02_selected, R.drawable.pointer_03_selected, R.drawable.pointer_04_selected, R.drawable.pointer_05_selected, R.drawable.pointer_06_selected,
		R.drawable.pointer_07_selected, R.drawable.pointer_08_selected, R.drawable.pointer_09_selected, R.drawable.pointer_10_selected, R.drawable.pointer_11_selected, R.drawable.pointer_12_selected, R.drawable.pointer_13_selected,
		R.drawable.pointer_14_selected, R.drawable.pointer_15_selected, R.drawable.pointer_16_selected, R.drawable.pointer_17_selected, R.drawable.pointer_18_selected, R.drawable.pointer_19_selected, R.drawable.pointer_20_selected,
		R.drawable.pointer_21_selected, R.drawable.pointer_22_selected, R.drawable.pointer_23_selected, R.drawable.pointer_24_selected, R.drawable.pointer_25_selected, R.drawable.pointer_26_selected, R.drawable.pointer_27_selected,
		R.drawable.pointer_28_selected, R.drawable.pointer_29_selected
    };

	/**
	 * Drawables that PointerView decodes and draws; the length of this array is the pointer count
	 * used by the range checks in the picker and in PointerView.
	 */
	final static public int[] pointerIcons = {
		R.drawable.pointer_00_pointer, R.drawable.pointer_01_pointer, R.drawable.pointer_02_pointer, R.drawable.pointer_03_pointer, R.drawable.pointer_04_pointer, R.drawable.pointer_05_pointer, R.drawable.pointer_06_pointer,
		R.drawable.pointer_07_pointer, R.drawable.pointer_08_pointer, R.drawable.pointer_09_pointer, R.drawable.pointer_10_pointer, R.drawable.pointer_11_pointer, R.drawable.pointer_12_pointer, R.drawable.pointer_13_pointer,
		R.drawable.pointer_14_pointer, R.drawable.pointer_15_pointer, R.drawable.pointer_16_pointer, R.drawable.pointer_17_pointer, R.drawable.pointer_18_pointer, R.drawable.pointer_19_pointer, R.drawable.pointer_20_pointer,
		R.drawable.pointer_21_pointer, R.drawable.pointer_22_pointer, R.drawable.pointer_23_pointer, R.drawable.pointer_24_pointer, R.drawable.pointer_25_pointer, R.drawable.pointer_26_pointer, R.drawable.pointer_27_pointer,
		R.drawable.pointer_28_pointer, R.drawable.pointer_29_pointer
    };

	/**
	 * Nine entries are false: 18 to 20 and 24 to 29. In PointerView.applySize a false entry
	 * removes the 128-pixel width cap and keeps the height at its current value.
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
	 * Every box is 80 by 80 at the origin; hotspots are given in this frame, and scaleHotspot
	 * divides by its width and height.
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
	 * Hotspot per pointer in its 80 by 80 frame: (40,40) is the centre, (0,0) the top-left corner
	 * and (0,40) the middle of the left edge.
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
	
	static public int getIcon(int pointerIndex) {
		return pointerIcons[pointerIndex];
	}
	
	/**
	 * Maps the hotspot from the 80 by 80 frame to a width by height image; for example, pointer 3
	 * drawn at 40 by 40 gives a scale of 0.5 and a hotspot of (4,4).
	 */
	static public Point scaleHotspot(int pointerIndex, int width, int height) {
		Point p = new Point();
		// Only the box's width and height are used; its left and top offsets are not subtracted.
		Rect bound = bounds[pointerIndex];

		float scalex = (float)width / bound.width();
		float scaley = (float)height / bound.height();
		
		// The cast truncates toward zero, so a hotspot of 8 drawn at 44 pixels gives 4.4, which
		// becomes 4.
		p.x = (int)(scalex * hotspots[pointerIndex].x);
		p.y = (int)(scaley * hotspots[pointerIndex].y);
		
		return p;
	}
	
	static public boolean isEnabled(int pointerIndex) {
		return enabled[pointerIndex];
	}
}
