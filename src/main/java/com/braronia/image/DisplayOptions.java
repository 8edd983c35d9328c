package com.braronia.image;

import android.graphics.Bitmap;

import com.b.a.b.d_2;
import com.b.a.b.e_2;

public final class DisplayOptions {
	public static DisplayOptions instance = new DisplayOptions();
	
	d_2 options = null;
	
	int cachedSize = 0;
	
	/**
	 * Always returns the single instance created when the class loads; the field is public and not
	 * final, so it can be reassigned.
	 */
	public static DisplayOptions getInstance(){
		return instance;
	}
	// 默认图片资源改变时重新构建配置
	public final d_2  getOptions(int defaultRes){
		// Rebuilds only when nothing has been built yet or defaultRes differs from the last one.
		// cachedSize holds that last defaultRes.
		if(options==null||cachedSize!=defaultRes){
			options = new e_2().a(defaultRes).b(defaultRes).c(defaultRes).a().b().a(Bitmap.Config.RGB_565).c();
			cachedSize = defaultRes;
		}
		return options;
	}
}
