// Stand-in for the ShareSDK short message (SMS) platform: cn.sharesdk.system.text.ShortMessage
// (not the vendor's code). It shares nothing; see cn.sharesdk.framework.Platform.share.
package cn.sharesdk.system.text;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {

	public static final String NAME = "ShortMessage";

	public ShortMessage(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}
}
