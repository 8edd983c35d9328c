/*
 * Drives ZhuZhanActivity through its four pages, chosen by guide buttons, each with its own banner
 * ViewPager inside a PullListView, against the StubServer. Assertions read view contents and the
 * request log from StubServer.requests. Helpers pick the latest request containing some text, read
 * a query parameter from it, count matching requests, and replay a finger drag without settling.
 * The tests cover the begindate and enddata cursors, refresh and load-more that must not run
 * twice, opening articles and ads, and the offline retry panel.
 */
package com.braronia.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.braronia.activity.AdActivity;
import com.braronia.activity.MainStation_NewsActivity;
import com.braronia.activity.R;
import com.braronia.activity.ZhuZhanActivity;
import com.braronia.host.Host;
import com.braronia.ui.PullListView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The news tab (tab 2 of MainActivity) as a new user uses it against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ZhuZhanTest {

	@After
	public void stop() {
		StubServer.stop();
	}

	static ZhuZhanActivity open() {
		Host.startServer();
		ZhuZhanActivity a = Robolectric.buildActivity(ZhuZhanActivity.class).setup().get();
		Host.settle();
		return a;
	}

	/** The list of a page, found from its banner (each page has its own banner id). */
	static PullListView list(ZhuZhanActivity a, int banner) {
		// The climb goes from the banner up through its parents, since the banner is held inside
		// its page's list.
		View v = a.findViewById(banner);
		while (!(v instanceof PullListView))
			v = (View) v.getParent();
		return (PullListView) v;
	}

	static String last(String part) {
		// The last matching request wins. The result is null if none match.
		String found = null;
		for (String r : StubServer.requests())
			if (r.contains(part))
				found = r;
		return found;
	}

	static String param(String request, String name) {
		// The text after the first '?' is split on '&', and the value of the first pair whose key
		// matches exactly is returned. For example, ...?limit=3,10&enddata=1401000000 with the
		// name limit gives 3,10, and a name with no match gives null.
		for (String p : request.substring(request.indexOf('?') + 1).split("&"))
			if (p.startsWith(name + "="))
				return p.substring(name.length() + 1);
		return null;
	}

	@Test
	public void eachPageShowsItsBannerAndList() {
		ZhuZhanActivity a = open();
		int[] guides = { R.id.bt_guide0, R.id.bt_guide1, R.id.bt_guide2, R.id.bt_guide3 };
		int[] banners = { R.id.gallery_homepage_top, R.id.gallery_xinwen_top, R.id.gallery_pingce_top, R.id.gallery_gonglue_top };
		// These are the banner counts per page. The list count checked below is each page's posts
		// plus three more rows.
		int[] ads = { 3, 2, 1, 2 };
		String[] first = { "三国群英传新版本今日上线", "龙之谷手游公测时间确定", "极速赛车评测：指尖上的速度与激情", "三国群英传新手入门攻略" };
		int[] posts = { 3, 3, 2, 3 };
		for (int i = 0; i < 4; i++) {
			a.findViewById(guides[i]).performClick();
			Host.settle();
			PullListView l = list(a, banners[i]);
			assertEquals(ads[i], ((android.support.v4.view.ViewPager) a.findViewById(banners[i])).getAdapter().getCount());
			assertEquals(StubServer.requests().toString(), posts[i] + 3, l.getCount());
			assertTrue(Host.texts(l).contains(first[i]));
		}
		// The reviews page sends flag=c, and some request carries ol=7.
		assertTrue(last("class=pc").contains("flag=c"));
		assertTrue(last("ol=7") != null);
	}

	@Test
	public void aPageTappedAgainBeforeItLoadedShowsEachPostOnce() {
		ZhuZhanActivity a = open();
		// The guides are clicked without settling in between, so page 1 is tapped again before its
		// first load returns. Only one ol=5 request may go out, and the list must hold its posts
		// once.
		for (int guide : new int[] { R.id.bt_guide1, R.id.bt_guide0, R.id.bt_guide1 })
			a.findViewById(guide).performClick();
		Host.settle();
		assertEquals(6, list(a, R.id.gallery_xinwen_top).getCount());
		assertEquals(1, StubServer.requests().stream().filter(r -> r.contains("ol=5")).count());
	}

	@Test
	public void pullDownRefreshesFromTheListCursor() {
		ZhuZhanActivity a = open();
		PullListView l = list(a, R.id.gallery_homepage_top);
		// Dragging down 150 pixels with 50 ms pauses starts a refresh. Its begindate must be ten
		// digits of Unix seconds within 600 seconds of now.
		Host.drag(l, 250, 400, 50);
		String begin = param(last("begindate="), "begindate");
		assertTrue(begin, begin.matches("\\d{10}"));
		assertTrue(Math.abs(Long.parseLong(begin) - System.currentTimeMillis() / 1000) < 600);
		// nothing newer than the cursor: the list keeps its three posts
		assertEquals(6, l.getCount());
	}

	@Test
	public void refreshedPostsShowInTheRowsThatOpenThem() throws Exception {
		JSONObject data = Host.data();
		JSONArray articles = data.getJSONArray("articles");
		// A copy of the first article gets a new aid and title and a pubdate far ahead, so a
		// refresh sees it as newer than the list's cursor.
		articles.put(new JSONObject(articles.getJSONObject(0).toString()).put("aid", "3901").put("title", "明日开服新消息")
				.put("pubdate", "2099-01-01 08:00:00"));
		Host.serve(data, "portal-news.json");
		try {
			ZhuZhanActivity a = open();
			PullListView l = list(a, R.id.gallery_homepage_top);
			Host.drag(l, 250, 400, 50);
			// The row at adapter position 2 is found by subtracting the first visible position
			// from it to get a child index.
			View row = l.getChildAt(2 - l.getFirstVisiblePosition());
			assertEquals("明日开服新消息", ((TextView) row.findViewById(R.id.news_title)).getText().toString());
			l.performItemClick(row, 2, l.getItemIdAtPosition(2));
			// This reader Intent carries the article under the extra id, where MainStationTest
			// reads aid.
			assertEquals("3901", Host.started(MainStation_NewsActivity.class).getStringExtra("id"));
		} finally {
			// Removing the stubserver.data property keeps later tests on the default data even
			// when an assertion fails.
			System.clearProperty("stubserver.data");
		}
	}

	@Test
	public void pullUpLoadsMoreAfterTheShownPosts() {
		ZhuZhanActivity a = open();
		PullListView l = list(a, R.id.gallery_homepage_top);
		l.setSelection(l.getCount() - 1);
		Host.settle();
		Host.drag(l, 300, 50, 50);
		String more = last("limit=");
		// The offset 3 equals the three posts already shown, and 10 more are asked for. enddata is
		// another ten-digit seconds cursor.
		assertEquals("3,10", param(more, "limit"));
		assertTrue(param(more, "enddata").matches("\\d{10}"));
		// the server has no older posts: the list stays and the footer stops loading
		assertEquals(6, l.getCount());
		// When nothing older arrives, the footer spinner must stop.
		assertNotEquals(View.VISIBLE, l.findViewById(R.id.pull_footer_loading).getVisibility());
	}

	@Test
	public void pullingAgainWhileARefreshOrLoadRunsAsksOnce() {
		ZhuZhanActivity a = open();
		PullListView l = list(a, R.id.gallery_homepage_top);
		int refreshes = count("begindate=");
		// The second pull arrives while the first refresh is still pending, because pull does not
		// settle. Exactly one more begindate request may follow.
		pull(l, 250, 400, 50);
		pull(l, 250, 400, 0);
		Host.settle();
		assertEquals(refreshes + 1, count("begindate="));

		l.setSelection(l.getCount() - 1);
		Host.settle();
		int loads = count("limit=");
		// The same applies to load-more: two pulls at the list's end give a single new limit
		// request.
		pull(l, 300, 50, 50);
		pull(l, 300, 50, 0);
		Host.settle();
		assertEquals(loads + 1, count("limit="));
	}

	static int count(String part) {
		int n = 0;
		for (String r : StubServer.requests())
			if (r.contains(part))
				n++;
		return n;
	}

	/** Host.drag without letting the app settle after the finger lifts. */
	static void pull(View v, float fromY, float toY, long pauseMillis) {
		// All events share the down time t, so they form one gesture ending in an up at t+120.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			// There are ten evenly spaced moves. From 250 to 400, for example, each step is 15
			// pixels.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
			// Idling the main looper between moves lets time-based handling see a slow drag. A
			// pause of 0 sends the moves back to back.
			if (pauseMillis > 0)
				shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(pauseMillis));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	@Test
	public void tappingAPostOpensTheArticleAndMarksItRead() {
		ZhuZhanActivity a = open();
		PullListView l = list(a, R.id.gallery_homepage_top);
		View row = l.getChildAt(3 - l.getFirstVisiblePosition());
		// The row turns to the read color as soon as it is tapped, before the reader is built.
		l.performItemClick(row, 3, l.getItemIdAtPosition(3));
		assertEquals(a.getResources().getColor(R.color.read_text_color),
				((TextView) row.findViewById(R.id.Post_list_dujia)).getCurrentTextColor());
		Intent next = Host.started(MainStation_NewsActivity.class);
		MainStation_NewsActivity r = Robolectric.buildActivity(MainStation_NewsActivity.class, next).setup().get();
		Host.settle();
		// The reader fetches the article with type=html5, and its last parameter is the tapped
		// post's aid.
		assertTrue(last("type=html5").endsWith("aid=3002"));
		WebView web = (WebView) r.findViewById(R.id.news_webview);
		assertEquals(View.VISIBLE, web.getVisibility());
		// The article body is loaded into the WebView as data.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("先消除底部的宝石"));
	}

	@Test
	public void tappingABannerOpensTheAd() {
		ZhuZhanActivity a = open();
		View banner = a.findViewById(R.id.gallery_homepage_top);
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart, make a tap that goes through the
		// banner's touch handling.
		banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
		banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
		Intent next = Host.started(AdActivity.class);
		assertEquals("http://www.gameportal.example/article/3001.html", next.getStringExtra("gourl"));
	}

	@Test
	public void withoutNetworkTheFailurePanelRetries() {
		Host.startServer();
		StubServer.stop();
		// With the server stopped and Host.network(-1) set, the first load fails and the panel
		// all_list_view shows. Its load_more_btn retries, and the panel is hidden once the list
		// loads.
		Host.network(-1);
		ZhuZhanActivity a = Robolectric.buildActivity(ZhuZhanActivity.class).setup().get();
		Host.settle();
		View panel = a.findViewById(R.id.all_list_view);
		assertEquals(View.VISIBLE, panel.getVisibility());
		Host.startServer();
		panel.findViewById(R.id.load_more_btn).performClick();
		Host.settle();
		assertEquals(View.GONE, panel.getVisibility());
		List<String> shown = Host.texts(list(a, R.id.gallery_homepage_top));
		assertTrue(shown.toString(), shown.contains("五月手游下载排行榜出炉"));
	}
}
