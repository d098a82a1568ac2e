/*
 * Accepts only existing regular files whose path ends in .pdf or .PDF; toString gives the filter a
 * fixed name.
 */
package com.zenrolor.wiuandroid;

import java.io.File;
import java.io.FileFilter;

class DocumentFileFilter implements FileFilter
{
	@Override
	public boolean accept(File file)
	{
		boolean goodExtension = false;
		
		for (String extension : FileFilters.DOCUMENT_EXTENSIONS)
		{
			if ((file.toString().endsWith(extension)) && (file.isFile()))
			{
				goodExtension = true;
				break;
			}
		}
		
		return goodExtension;
	}
	
	@Override
	public String toString()
	{
		return "FILTER_FILE_SUPPORT_DOCUMENT";
	}
}
