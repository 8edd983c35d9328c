// Stand-in for the ShareSDK WeChat (friends) platform: cn.sharesdk.wechat.friends.Wechat
// (not the vendor's code). It shares nothing; see cn.sharesdk.framework.Platform.share.
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	public Wechat(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}
}
