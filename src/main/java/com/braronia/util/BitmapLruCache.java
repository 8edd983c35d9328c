/*
 * LRU cache of bitmaps keyed by URL that measures each entry by its pixel bytes and recycles the
 * bitmaps it evicts.
 */
package com.braronia.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/***
 * 继承lrucache
 *
 */
final class BitmapLruCache extends LruCache<String, Bitmap> {

	/**
	 * external reference
	 */
	final BitmapLoader loader;

	/***
	 * @param maxSize
	 */
	BitmapLruCache(final BitmapLoader loader, int maxSize) {
		super(maxSize);
		this.loader = loader;
	}

	// 删除图片时的回调函数
	@Override
	protected final void entryRemoved(boolean evicted, String key,
			Bitmap oldValue, Bitmap newValue) {
		// Only evictions recycle, so replacing or removing an entry leaves the old bitmap usable
		// by any remaining holder.
		if (evicted) {
			if (oldValue != null && !oldValue.isRecycled()) {
				oldValue.recycle();// 回收bitmap的内存空间
			}
		}
	}

	// bitmap占用的字节数
	@Override
	protected final int sizeOf(String key, Bitmap value) {
		// Row bytes times height, e.g. a 100x50 ARGB_8888 bitmap is 400 * 50 = 20000.
		return value.getRowBytes() * value.getHeight();
	}
}
