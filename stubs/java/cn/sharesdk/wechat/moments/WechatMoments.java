// Stand-in for the ShareSDK WeChat Moments platform: cn.sharesdk.wechat.moments.WechatMoments
// (not the vendor's code). It shares nothing; see cn.sharesdk.framework.Platform.share.
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";

	public WechatMoments(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}
}
