package com.braronia.image;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class DisplayOptions {
	public static DisplayOptions instance = new DisplayOptions();
	
	DisplayImageOptions options = null;
	
	int cachedRes = 0;
	
	/**
	 * Always returns the single instance created when the class loads; the field is public and not
	 * final, so it can be reassigned.
	 */
	public static DisplayOptions getInstance(){
		return instance;
	}
	// 默认图片资源改变时重新构建配置
	public final DisplayImageOptions  getOptions(int defaultRes){
		// Rebuilds only when nothing has been built yet or defaultRes differs from the last one.
		// cachedRes holds that last defaultRes.
		if(options==null||cachedRes!=defaultRes){
			options = new DisplayImageOptions.Builder().showImageOnLoading(defaultRes).showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
			cachedRes = defaultRes;
		}
		return options;
	}
}
