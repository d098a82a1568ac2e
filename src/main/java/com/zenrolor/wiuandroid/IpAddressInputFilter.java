/*
 * Input filter that keeps a piece of typed or pasted text only if it is made wholly of digits and
 * dots, and otherwise drops it.
 */
package com.zenrolor.wiuandroid;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class IpAddressInputFilter implements InputFilter
{
	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
	{
		String filterString = "^[0-9.]+$";
		Pattern ip = Pattern.compile(filterString);
		Matcher match = ip.matcher(source);
		
		// Only the characters are checked, so text such as 1..300 passes.
		return match.matches() ? source : "";
	}
	
	@Override
	public String toString()
	{
		return "FILTER_INPUT_IP_ADDRESS";
	}
}
