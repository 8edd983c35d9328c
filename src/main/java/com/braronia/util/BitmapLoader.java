/*
 * Enum singleton that returns a bitmap for a URL, first from a size-bounded BitmapLruCache and
 * otherwise by decoding the file that CacheFileHelper maps that URL to. The cache size comes from
 * the VM's maximum heap. A fixed pool of five threads is created along with the cache.
 */
package com.braronia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

import com.braronia.adapter2.CacheFileHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public enum BitmapLoader {
	// 唯一值
	INSTANCE;

	/** 图缓存 */
	private final LruCache<String, Bitmap> memoryCache;

	/** 线程池 */
	private final ExecutorService executor;

	BitmapLoader() {
		// 获取应用程序最大可用内存
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

		// memorycache(最大可用内存的/32)
		int cacheSize = maxMemory/32;
		memoryCache = new BitmapLruCache(this, cacheSize);

		// 线程池大小
		executor = Executors.newFixedThreadPool(5);
	}

	/***
	 * 从缓存或磁盘加载图片
	 * 
	 * @param url
	 * @return
	 */
	public final Bitmap loadBitmap(String url,Context context) {

		Bitmap bitmap = null;
		// 检测缓存
		if (memoryCache.get(url) != null) {
			bitmap = memoryCache.get(url);
		} else {
			// On a miss the cache file is decoded directly, and a null result from decodeStream is
			// returned as it is.
			CacheFileHelper cacheFileHelper = new CacheFileHelper();
			File file = cacheFileHelper.getFile(url,context);
			if (file != null && file.exists()) {
				try {
					FileInputStream fis = new FileInputStream(file);
					bitmap = BitmapFactory.decodeStream(fis);
					try {
						fis.close();
						return bitmap;
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (OutOfMemoryError oom) {
					// 内存溢出的捕捉
					Runtime.getRuntime().gc();
					oom.printStackTrace();
				}

			}
			// This line is reached when the file is absent, cannot be opened, runs out of memory
			// while decoding, or fails to close, and each of these cases returns null.
			bitmap = null;
		}

		return bitmap;

	}

}
