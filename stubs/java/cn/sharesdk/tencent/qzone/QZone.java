// Stand-in for the ShareSDK QZone platform: cn.sharesdk.tencent.qzone.QZone
// (not the vendor's code). It shares nothing; see cn.sharesdk.framework.Platform.share.
package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

	public static final String NAME = "QZone";

	public QZone(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}
}
