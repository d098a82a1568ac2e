/*
 * Holds one process-wide static flag, false until code sets it.
 */
package com.zenrolor.wiuandroid;

public class GlobalFlags {
	public static boolean enabled;
}
