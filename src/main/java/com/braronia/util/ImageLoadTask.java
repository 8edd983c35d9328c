package com.braronia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * Background job that downloads one URL through the loader and posts the result, possibly null, to
 * the handler as Message.obj. The handler then chooses between the image and the placeholder.
 */
final class ImageLoadTask implements Runnable {

	private final Context context;
	private final String url;
	private final int width;
	private final int height;
	private final Handler resultHandler;

	final ImageLoader loader;

	ImageLoadTask(ImageLoader loader, Context context, String url,
			Handler resultHandler) {
		this.loader = loader;
		this.context = context;
		this.url = url;
		this.width = 0;
		this.height = 0;
		this.resultHandler = resultHandler;
	}

	@Override
	public final void run() {
		Bitmap bitmap = loader.downloadBitmap(context, url);
		// Message.obtain takes a pooled message, and sendMessage delivers it on the handler's own
		// thread.
		Message msg = Message.obtain();
		msg.obj = bitmap;
		resultHandler.sendMessage(msg);
	}

}
