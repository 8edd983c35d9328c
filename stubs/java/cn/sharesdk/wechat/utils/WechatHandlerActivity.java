// Stand-in for ShareSDK's WeChat callback activity: cn.sharesdk.wechat.utils.WechatHandlerActivity
// (not the vendor's code). No WeChat app talks to it; the Intent that starts it carries the request:
//   extra EXTRA_MESSAGE  ("_wxobject_message"): a WXMediaMessage (Serializable);
//   extra EXTRA_REQUEST  ("_wxobject_request"): REQUEST_SHOW ("show", the default) or REQUEST_GET ("get").
// In onCreate a "show" request with a message goes to onShowMessageFromWXReq(message), a "get"
// request goes to onGetMessageFromWXReq(message or null); then the activity finishes. An Intent with
// neither extra calls neither hook.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.Serializable;

public class WechatHandlerActivity extends Activity {

	public static final String EXTRA_MESSAGE = "_wxobject_message";
	public static final String EXTRA_REQUEST = "_wxobject_request";
	public static final String REQUEST_SHOW = "show";
	public static final String REQUEST_GET = "get";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			WXMediaMessage msg = null;
			Serializable extra = intent.getSerializableExtra(EXTRA_MESSAGE);
			if (extra instanceof WXMediaMessage) {
				msg = (WXMediaMessage) extra;
			}
			String request = intent.getStringExtra(EXTRA_REQUEST);
			if (REQUEST_GET.equals(request)) {
				onGetMessageFromWXReq(msg);
			} else if (msg != null) {
				onShowMessageFromWXReq(msg);
			} else {
				Log.d("WechatHandlerActivity", "no WeChat request in the intent");
			}
		}
		finish();
	}

	/** WeChat asks the app for a message to send. */
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	/** WeChat asks the app to show a message. */
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
