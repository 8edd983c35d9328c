// Stand-in for the ShareSDK framework: cn.sharesdk.framework.Platform and its ShareParams, only
// the members this app uses (not the vendor's code). share() sends nothing: it reports onComplete
// to the listener on the main thread with a HashMap describing what would have been shared.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public abstract class Platform {

	/** The action number passed to the listener for a share. */
	private static final int ACTION_SHARE = 1;

	/** What to share. The platform classes inherit it, so SinaWeibo.ShareParams etc. name it. */
	public static class ShareParams {
		public String text;
		public String title;
		public String titleUrl;
		public String site;
		public String siteUrl;
		public int shareType;
	}

	protected final Context context;
	private PlatformActionListener listener;

	protected Platform(Context context) {
		this.context = context;
	}

	/** The platform's NAME. */
	public abstract String getName();

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Reports onComplete(this, action, result) on the main thread. result holds "platform" and the
	 * ShareParams fields ("text", "title", "titleUrl", "site", "siteUrl", "shareType").
	 */
	public void share(ShareParams params) {
		final HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("platform", getName());
		if (params != null) {
			result.put("text", params.text);
			result.put("title", params.title);
			result.put("titleUrl", params.titleUrl);
			result.put("site", params.site);
			result.put("siteUrl", params.siteUrl);
			result.put("shareType", Integer.valueOf(params.shareType));
		}
		Log.d("ShareSDK", "share " + result);
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onComplete(Platform.this, ACTION_SHARE, result);
			}
		});
	}
}
