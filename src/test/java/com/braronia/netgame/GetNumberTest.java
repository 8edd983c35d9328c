/*
 * Drives GetNumberActivity under Robolectric the way a user reaches it: NetGameActivity is
 * started, its gifts tab is shown and a gift row is tapped. The Intent fired by that tap is then
 * used to build the gift screen. Each test runs against a StubServer that setUp starts and
 * tearDown stops. After each click, Host.settle lets pending work finish before the screen is
 * read. The assertions read the shown texts, the WebView's loaded data, the latest toast and the
 * clipboard.
 */
package com.braronia.netgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.braronia.activity.GetNumberActivity;
import com.braronia.activity.R;
import com.braronia.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

/** A gift's page, opened from the gifts page of the online-games tab. */
@RunWith(RobolectricTestRunner.class)
public class GetNumberTest {

	@Before
	public void setUp() {
		Host.startServer();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	/** Opens the gifts page and taps the gift with that text, as a user would. */
	static Activity open(String gift) {
		Activity net = NetGameTest.start();
		net.findViewById(R.id.tv_libao).performClick();
		Host.settle();
		NetGameTest.tap(net, gift);
		// The gift screen is built from the Intent that Host.nextStarted returns after the tap, so
		// it gets the extras the row put there.
		Activity a = Robolectric.buildActivity(GetNumberActivity.class, Host.nextStarted()).setup().get();
		Host.settle();
		return a;
	}

	static List<String> texts(Activity a) {
		return Host.texts(a.getWindow().getDecorView());
	}

	static String clipboard(Activity a) {
		// Reads the text currently on the system clipboard as a String. Each copy button replaces
		// it.
		return ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
	}

	@Test
	public void showsTheGift() {
		Activity a = open("礼包内容：金币10万、复活石5个。");
		assertTrue(texts(a).toString(), texts(a).containsAll(List.of("龙之谷", "开始时间: 2014-06-20 10:00", "剩余量: 4")));
		WebView content = (WebView) a.findViewById(R.id.tv_game_content);
		// The gift content is loaded into the WebView as data rather than from a URL, so the test
		// reads the last loadDataWithBaseURL call.
		assertEquals("礼包内容：金币10万、复活石5个。", shadowOf(content).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void claimListsTheCodeToCopy() {
		Activity a = open("礼包内容：坐骑仙鹤、灵石20。");
		a.findViewById(R.id.get_number_bt).performClick();
		Host.settle();
		assertTrue(texts(a).toString(), texts(a).containsAll(List.of("XXQY-A1B2", "兑换密码8866")));
		// Both copy buttons sit inside the container view. Each press overwrites the clipboard, so
		// the second assertion sees only the extra code.
		View code = a.findViewById(R.id.container);
		code.findViewById(R.id.btnCopy).performClick();
		assertEquals("XXQY-A1B2", clipboard(a));
		code.findViewById(R.id.extra_btnCopy).performClick();
		assertEquals("兑换密码8866", clipboard(a));
	}

	@Test
	public void claimWithNoKeyLeftShowsTheServersText() {
		Activity a = open("礼包内容：VIP体验卡、元宝500。（已领完）");
		a.findViewById(R.id.get_number_bt).performClick();
		Host.settle();
		assertEquals("礼包已领完", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void codesClaimedBeforeAreListed() {
		Activity net = NetGameTest.start();
		net.findViewById(R.id.tv_libao).performClick();
		Host.settle();
		// The gift is first claimed from its row in the list, so the gift page opened afterwards
		// (through a second NetGameActivity) must list the code from that claim.
		NetGameTest.row(net, "礼包内容：元宝100、铜钱5万、初级经验丹5个。").findViewById(R.id.libao_lingqu).performClick();
		Host.settle();
		Activity a = open("礼包内容：元宝100、铜钱5万、初级经验丹5个。");
		assertTrue(texts(a).toString(), texts(a).contains("SGQY-NEW-0001"));
	}
}
