/*
 * Accepts a path only when it names an existing regular file ending in one of
 * FileFilters.SUPPORTED_EXTENSIONS, so directories and mixed-case endings such as .Jpg are
 * refused.
 */
package com.zenrolor.wiuandroid;

import java.io.File;
import java.io.FileFilter;

class AllSupportedFileFilter implements FileFilter
{
	@Override
	public boolean accept(File file)
	{
		boolean goodExtension = false;
		
		for (String extension : FileFilters.SUPPORTED_EXTENSIONS)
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
		return "FILTER_FILE_SUPPORT_ALL";
	}
}
