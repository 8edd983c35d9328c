/*
 * Shows images as ImageView backgrounds by URL. It checks a weak-reference memory cache first,
 * then a disk file found by CacheFileHelper. Otherwise it shows the placeholder while a
 * five-thread pool downloads the image through ImageLoadTask. ImageHandler applies the result on
 * the thread that created it, so display must be called on a thread with a Looper, normally the UI
 * thread. Weak entries may be cleared by the GC at any time, and loadBitmap drops such entries
 * when it finds them.
 */
package com.braronia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.braronia.adapter2.CacheFileHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 自定义的一个imageload工具类。
 */
public final class ImageLoader{

	/** 设置默认图片 */
	int placeholderRes;

	/**
	 * A ConcurrentHashMap is used because pool threads and the caller's thread both write to it.
	 * Values are weak, so a key that is present can still yield null.
	 */
	Map<String, WeakReference<Bitmap>> memoryCache = new ConcurrentHashMap<String, WeakReference<Bitmap>>();
	
	/** 线程池，用于后台下载图片 */
	private ExecutorService executor = Executors.newFixedThreadPool(5);

	/**http**/
	Bitmap downloadBitmap(Context context, String urlString) {

		try {
			// Opens the URL and reads its content as a stream, and any I/O failure below returns
			// null.
			URL url = new URL(urlString);
			InputStream stream = (InputStream) url.getContent();
			if(stream != null)
			{
				BitmapFactory.Options options=new BitmapFactory.Options();
				options.inJustDecodeBounds=true;
				if(options.mCancel || options.outWidth == -1
						 || options.outHeight == -1) {
					return null;
				}
				// An inSampleSize of 1 decodes at full size.
				options.inSampleSize = 1;
				options.inJustDecodeBounds = false;
				
							options.inDither=false; 

				Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
				stream.close();

				// 保存到磁盘
				saveBitmapToDisk(bitmap, urlString, context);
				// This is cached on the pool thread, and ImageHandler later puts the same URL
				// again on its own thread.
				memoryCache.put(urlString, new WeakReference<Bitmap>(bitmap));

				return bitmap;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}  catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch (OutOfMemoryError oom) {
			// After an OutOfMemoryError a GC is requested and null is returned, so the caller
			// falls back to the placeholder.
			Runtime.getRuntime().gc();
			oom.printStackTrace();
		}
		return null;
	}

	/***
	 * 根据url从内存或磁盘加载图片
	 * 
	 * @param url
	 * @return
	 */
	private Bitmap loadBitmap(String url,Context context) {
		Bitmap bitmap = null;
		// Null or empty URLs skip every lookup and return null.
		if (url != null && url.length() > 0) {
			if (memoryCache.containsKey(url)) {

				// A cleared weak reference or a recycled bitmap counts as a miss, and the entry is
				// removed before the disk lookup.
				Bitmap cached = memoryCache.get(url).get();
				if (cached != null && !cached.isRecycled()) {
					return memoryCache.get(url).get();
				} else {
					memoryCache.remove(url);
				}
			}
			CacheFileHelper cacheFileHelper = new CacheFileHelper();
			// The file is found through CacheFileHelper, and a successfully decoded file is put
			// back into the memory cache.
			File file = cacheFileHelper.getFile(url,context);
			if (file != null && file.exists()) {
				try {
					FileInputStream fis = new FileInputStream(file);
					bitmap = BitmapFactory.decodeStream(fis);
					try {
						fis.close();
						memoryCache.put(url, new WeakReference<Bitmap>(bitmap));
						return bitmap;
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (OutOfMemoryError oom) {
					Runtime.getRuntime().gc();
					oom.printStackTrace();
				}
			}
			// Reached on a missing file, an open failure, a close failure or an OutOfMemoryError,
			// and each of these returns null.
			bitmap = null;
		}
		return bitmap;
	}

	/***
	 * 把各个文件保存到磁盘中。
	 * 
	 * @param bitmap
	 */
	static void saveBitmapToDisk(Bitmap bitmap, String url, Context context) {
		// 首先获取要存储的文件路径
		String picDir = PicDirs.getPicDir(context);
		// The file name is picDir followed by url.hashCode(), e.g. ".../braronia/pic/-12345". URLs
		// with equal hashes share one file. A null picDir becomes the text "null" through
		// String.valueOf.
		StringBuilder path = new StringBuilder(String.valueOf(picDir));
		path.append(url.hashCode());
		File file = new File(path.toString());
		try {
			// Recycled bitmaps are skipped because compressing them throws. PNG is lossless, so
			// the quality value 100 has no effect.
			if (!bitmap.isRecycled()) {// 首先判断bitmap是否已经被回收没有
				FileOutputStream fos = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/***
	 * 清除缓存
	 */
	public void clearCache() {
		if (memoryCache != null) {
			// Every still-reachable bitmap is recycled before the map is cleared, so views still
			// showing one of them must not draw it afterwards.
			for (Iterator<String> it = memoryCache.keySet().iterator(); it.hasNext();) {
				WeakReference<Bitmap> referenceBitmap = memoryCache.get(it.next());
				if (referenceBitmap != null && referenceBitmap.get() != null) {
					referenceBitmap.get().recycle();
				}
			}
			memoryCache.clear();
			System.gc();
		}
	}

	/***
	 * 设置默认图片
	 * 
	 * @param res
	 */
	public void setPlaceholder(int res) {
		placeholderRes = res;
	}

	/**
	 * A cached or disk hit is shown at once. Otherwise the placeholder goes up first and a
	 * background load is queued, and ImageHandler applies its result to this same view.
	 */
	public void display(Context context, String url, ImageView imageView) {
		Bitmap bitmap = loadBitmap(url,context);
		if (bitmap != null) {
			imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
		} else {
			try{
				// placeholderRes is 0 until setPlaceholder is called, and setBackgroundResource(0)
				// removes the background.
				imageView.setBackgroundResource(placeholderRes);
			}catch(OutOfMemoryError err ){
				Runtime.getRuntime().gc();
				err.printStackTrace();
			}
		
			// 子线程默默的加载图片
			ImageHandler handler = new ImageHandler(this, imageView, url, context);
			ImageLoadTask task = new ImageLoadTask(this, context, url,
					handler);

			// Each miss submits a new task, so repeated calls for the same URL download it again.
			executor.submit(task);
		}
	}
}
