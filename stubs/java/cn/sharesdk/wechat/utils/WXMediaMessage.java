// Stand-in for the WeChat SDK message as ShareSDK hands it on: cn.sharesdk.wechat.utils.WXMediaMessage,
// only the members this app uses (not the vendor's code). It is Serializable so that an Intent can
// carry it to WechatHandlerActivity.
package cn.sharesdk.wechat.utils;

import java.io.Serializable;

public class WXMediaMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The content of a message, e.g. a WXAppExtendObject. */
	public interface IMediaObject extends Serializable {
	}

	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
