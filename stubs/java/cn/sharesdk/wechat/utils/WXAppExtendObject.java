// Stand-in for the WeChat SDK app-extend message content: cn.sharesdk.wechat.utils.WXAppExtendObject,
// only the members this app uses (not the vendor's code).
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

	private static final long serialVersionUID = 1L;

	/** Text the app attached to the message. */
	public String extInfo;

	public WXAppExtendObject() {
	}

	public WXAppExtendObject(String extInfo) {
		this.extInfo = extInfo;
	}
}
