/*
 * Starts WXEntryActivity with a WXMediaMessage placed under the handler's EXTRA_MESSAGE key and
 * checks the toast it raises. A message built from a WXAppExtendObject toasts that object's text.
 * An empty message raises no toast at all.
 */
package com.braronia.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.braronia.activity.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

/** WeChat asks the app to show a message. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryTest {

	private static void show(WXMediaMessage message) {
		// The message goes under WechatHandlerActivity.EXTRA_MESSAGE, the key the entry activity
		// reads.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
				.putExtra(WechatHandlerActivity.EXTRA_MESSAGE, message);
		// Only setup() is needed, because the toast is raised while the activity starts.
		Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
	}

	@Test
	public void appExtendMessageToastsItsExtInfo() {
		show(new WXMediaMessage(new WXAppExtendObject("游戏邀请")));
		assertEquals("游戏邀请", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void otherMessageIsIgnored() {
		show(new WXMediaMessage());
		// getLatestToast being null means no toast at all was shown during this test.
		assertNull(ShadowToast.getLatestToast());
	}
}
