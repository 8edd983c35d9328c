/*
 * Supplies FileHelper with a base directory on the storage root and per-key file paths in the
 * picture directory.
 */
package com.braronia.adapter2;

import android.content.Context;

import com.braronia.util.PicDirs;
import com.braronia.util.StoragePaths;

public final class CacheFileHelper extends FileHelper
{
	@Override
	public final String getBasePath()
	{
		return StoragePaths.isSdCardMounted() ?
				(StoragePaths.getRootDir() + "braronia/files/")
				: (StoragePaths.getRootDir()+ "braronia/files/");
	}


	@Override
	public final String getFileName(String key, Context context)
	{
		// Keys map to their hashCode, so names can be negative such as "-42", and two keys with
		// the same hash share one file.
		String filename = String.valueOf(key.hashCode());
		return PicDirs.getPicDir(context) + filename;
	}
	
}
