/*
 * Gathers the extension lists and one shared instance of each file and input filter. Each list
 * holds lowercase and uppercase forms because the filters match with case-sensitive endsWith;
 * SUPPORTED_EXTENSIONS is the union of the document and picture lists.
 */
package com.zenrolor.wiuandroid;

import android.text.InputFilter;

import java.io.FileFilter;

public final class FileFilters
{
	public static final String[] SUPPORTED_EXTENSIONS = {".pdf", ".jpg", ".jpeg", ".png", ".bmp", ".gif", ".PDF", ".JPG", ".JPEG", ".PNG", ".BMP", ".GIF"};
	public static final String[] DOCUMENT_EXTENSIONS = {".pdf", ".PDF"};
	public static final String[] PICTURE_EXTENSIONS = {".jpg", ".jpeg", ".png", ".bmp", ".gif", ".JPG", ".JPEG", ".PNG", ".BMP", ".GIF"};
	public static final FileFilter ALL_FILE_FILTER = new AllSupportedFileFilter();
	public static final FileFilter DOCUMENT_FILTER = new DocumentFileFilter();
	public static final FileFilter PICTURE_FILTER = new PictureFileFilter();
	public static final InputFilter IP_ADDRESS_FILTER = new IpAddressInputFilter();
}
