/*
 * Handler that receives one download result for a given view and URL. A bitmap is set as the
 * view's background, stored weakly in the loader's memory cache and written to disk. A null result
 * shows the loader's placeholder instead.
 */
package com.braronia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

final class ImageHandler extends Handler {

	private final ImageView view;
	private final String url;
	private final Context context;

	final ImageLoader loader;

	/***
	 * @param loader
	 * @param view
	 * @param url
	 * @param context
	 */
	ImageHandler(ImageLoader loader, ImageView view, String url,
			Context context) {

		this.loader = loader;
		this.view = view;
		this.url = url;
		this.context = context;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.obj != null) {
			// 说明下载成功否则使用默认的图片

			BitmapDrawable drawable = new BitmapDrawable((Bitmap) msg.obj);
			// 显示bitmap来。
			view.setBackgroundDrawable(drawable);
			// 保存在内存来。
			loader.memoryCache.put(url,
					new WeakReference<Bitmap>((Bitmap) msg.obj));

			ImageLoader.saveBitmapToDisk((Bitmap) msg.obj, url, context);
		} else {
			try{
				// Decoding the placeholder resource can itself run out of memory. The error is
				// caught so that a failed load leaves the view as it was.
				view.setBackgroundResource(loader.placeholderRes);
			}catch(OutOfMemoryError err ){
				Runtime.getRuntime().gc();
				err.printStackTrace();
			}
		}
	}
}
