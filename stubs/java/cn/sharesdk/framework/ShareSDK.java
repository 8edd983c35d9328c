// Stand-in for the ShareSDK framework: cn.sharesdk.framework.ShareSDK, only the calls this app
// makes (not the vendor's code). Nothing is registered or sent over the network.
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public final class ShareSDK {

	private static final String TAG = "ShareSDK";

	private ShareSDK() {
	}

	public static void initSDK(Context context) {
		Log.d(TAG, "initSDK");
	}

	/**
	 * A new platform object for one of the platform NAMEs (SinaWeibo.NAME, Wechat.NAME, ...), or
	 * null for a name this stand-in does not know.
	 */
	public static Platform getPlatform(Context context, String name) {
		if (SinaWeibo.NAME.equals(name)) {
			return new SinaWeibo(context);
		} else if (TencentWeibo.NAME.equals(name)) {
			return new TencentWeibo(context);
		} else if (QZone.NAME.equals(name)) {
			return new QZone(context);
		} else if (ShortMessage.NAME.equals(name)) {
			return new ShortMessage(context);
		} else if (Wechat.NAME.equals(name)) {
			return new Wechat(context);
		} else if (WechatMoments.NAME.equals(name)) {
			return new WechatMoments(context);
		}
		Log.w(TAG, "unknown platform " + name);
		return null;
	}
}
