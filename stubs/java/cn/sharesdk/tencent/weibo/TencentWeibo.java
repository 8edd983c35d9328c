// Stand-in for the ShareSDK Tencent Weibo platform: cn.sharesdk.tencent.weibo.TencentWeibo
// (not the vendor's code). It shares nothing; see cn.sharesdk.framework.Platform.share.
package cn.sharesdk.tencent.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class TencentWeibo extends Platform {

	public static final String NAME = "TencentWeibo";

	public TencentWeibo(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}
}
