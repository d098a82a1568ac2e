package com.zenrolor.wiuandroid;

import android.graphics.Color;

public class PenResources
{
	/**
	 * ALL FOUR TABLES ARE INDEXED BY PenType ORDINAL AND MUST KEEP 18 ENTRIES IN ENUM ORDER,
	 * SMALL, MEDIUM, LARGE PER COLOR.
	 */
	public static final int[] selectedPenIcons =
	{
		2130837622,
		2130837620,
		2130837618,
		
		2130837520,
		2130837518,
		2130837516,
		
		2130837535,
		2130837533,
		2130837531,
		
		2130837638,
		2130837636,
		2130837634,
		
		2130837514,
		2130837512,
		2130837510,
		
		2130837527,
		2130837525,
		2130837523,
	};
	
	
	
	public static final int[] penIcons =
	{
		2130837623,
		2130837621,
		2130837619,
		
		2130837521,
		2130837519,
		2130837517,
		
		2130837536,
		2130837534,
		2130837532,
		
		2130837639,
		2130837637,
		2130837635,
		
		2130837515,
		2130837513,
		2130837511,
		
		2130837528,
		2130837526,
		2130837524,
	};
	
	
	
	/**
	 * E.G. INDEX 4 IS PEN_BLUE_MEDIUM, WIDTH 20.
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
		return penWidths[penIndex];
	}
	
	public static int getPenColor(int penIndex)
	{
		return penColors[penIndex];
	}
	
	public static PenType getPenType(int penIndex)
	{
		// AN INDEX OUTSIDE 0 TO 17 THROWS ArrayIndexOutOfBoundsException.
		return PenType.values()[penIndex];
	}
}
