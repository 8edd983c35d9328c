/*
 * Base for classes that map a key to a file, creating the base directory once at construction.
 */
package com.braronia.adapter2;

import android.content.Context;
import android.util.Log;

import com.braronia.util.FileUtil;

import java.io.File;

public abstract class FileHelper
{
	private String path = null;
	public abstract String getBasePath();
	public abstract String getFileName(String key, Context context);

	public FileHelper()
	{
		// getBasePath is called from this constructor, before any subclass constructor code runs.
		path = getBasePath();
		Log.e("", "FileHelper.createDirectory:" + path + ", ret = " + FileUtil.makeDirs(path));
	}

	public final File getFile(String key, Context context)
	{
		return new File(getFileName(key, context));
	}
}
