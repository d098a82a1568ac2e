/*
 * Describes the pen palette as four parallel arrays indexed by pen number: selected icon, normal
 * icon, width and color. Pens come in groups of three sizes for red, blue, green, white, black and
 * clear, so index equals group times 3 plus size; for example, 7 is green medium with width 20.
 * The helpers look a pen up by that index, and getPenType maps the index to the PenType constant
 * at the same ordinal.
 */
package com.zenrolor.wiuandroid;

import android.graphics.Color;

public class PenResources
{
	/**
	 * All four arrays must keep the same length and order, since fillPenList walks this one but
	 * also reads penIcons at the same index.
	 */
	public static final int[] selectedPenIcons =
	{
		R.drawable.pen_red_small_selected,
		R.drawable.pen_red_medium_selected,
		R.drawable.pen_red_large_selected,
		
		R.drawable.pen_blue_small_selected,
		R.drawable.pen_blue_medium_selected,
		R.drawable.pen_blue_large_selected,
		
		R.drawable.pen_green_small_selected,
		R.drawable.pen_green_medium_selected,
		R.drawable.pen_green_large_selected,
		
		R.drawable.pen_white_small_selected,
		R.drawable.pen_white_medium_selected,
		R.drawable.pen_white_large_selected,
		
		R.drawable.pen_black_small_selected,
		R.drawable.pen_black_medium_selected,
		R.drawable.pen_black_large_selected,
		
		R.drawable.pen_clear_small_selected,
		R.drawable.pen_clear_medium_selected,
		R.drawable.pen_clear_large_selected,
	};
	
	
	
	public static final int[] penIcons =
	{
		R.drawable.pen_red_small,
		R.drawable.pen_red_medium,
		R.drawable.pen_red_large,
		
		R.drawable.pen_blue_small,
		R.drawable.pen_blue_medium,
		R.drawable.pen_blue_large,
		
		R.drawable.pen_green_small,
		R.drawable.pen_green_medium,
		R.drawable.pen_green_large,
		
		R.drawable.pen_white_small,
		R.drawable.pen_white_medium,
		R.drawable.pen_white_large,
		
		R.drawable.pen_black_small,
		R.drawable.pen_black_medium,
		R.drawable.pen_black_large,
		
		R.drawable.pen_clear_small,
		R.drawable.pen_clear_medium,
		R.drawable.pen_clear_large,
	};
	
	
	
	/**
	 * Width is 10, 20 or 30 by size, the same in every color group.
	 */
	public static final int[] penWidths =
	{
		10,
		20,
		30,
		
		10,
		20,
		30,
		
		10,
		20,
		30,
		
		10,
		20,
		30,
		
		10,
		20,
		30,
		
		10,
		20,
		30,
	};
	
	
	
	public static final int[] penColors =
	{
		Color.RED, Color.RED, Color.RED,
		Color.BLUE, Color.BLUE, Color.BLUE,
		Color.GREEN, Color.GREEN, Color.GREEN,
		Color.WHITE, Color.WHITE, Color.WHITE,
		Color.BLACK, Color.BLACK, Color.BLACK,
		//CLEAR PENS HAVE NO COLOR
		0, 0, 0,
	};
	
	
	
	//HELPERS
	public static int getPenWidth(int penIndex)
	{
		// An index outside 0 to 17 throws ArrayIndexOutOfBoundsException, and the same holds for
		// the other helpers.
		return penWidths[penIndex];
	}
	
	public static int getPenColor(int penIndex)
	{
		return penColors[penIndex];
	}
	
	public static PenType getPenType(int penIndex)
	{
		return PenType.values()[penIndex];
	}
}
