/*
 * Receives messages from WeChat through the ShareSDK handler activity. A request to fetch a
 * message is ignored. A request to show a message toasts its extInfo string when the message
 * carries an app-extend object.
 */
package com.braronia.activity.wxapi;

import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity  {

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {

    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }
}
