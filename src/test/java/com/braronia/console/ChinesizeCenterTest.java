/*
 * Covers ChinesizeCenterActivity, a ViewPager of four tabs, each a list of chinesized games from
 * the stub server. tab taps a label, advances the main looper a second and calls computeScroll
 * twice so the pager's scroll ends. page then returns the child whose left edge equals the pager's
 * scrollX, which is the page on screen. openFirst clicks the first game and returns the gameId of
 * the details intent, and pullUp drags past the list end to load the next page of ten.
 */
package com.braronia.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.braronia.R;
import com.braronia.activity.ChinesizeCenterActivity;
import com.braronia.activity.PlayDetailsActivity;
import com.braronia.host.Host;
import com.braronia.ui.PullListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** The chinesize center: four tabs of chinesized games. */
@RunWith(RobolectricTestRunner.class)
public class ChinesizeCenterTest {

	/**
	 * Requests are compared as "GET url" strings. HANHUA is the base that the recommended tab
	 * extends with &flag=c, the ranking tab with &order=click, and paging with &limit=offset,10;
	 * the newest tab asks for it bare.
	 */
	private static final String PORTAL = "GET http://api.portal.example/shouji/?";
	private static final String HANHUA = PORTAL + "gametype=%E6%B1%89%E5%8C%96%E6%B8%B8%E6%88%8F";

	private Activity activity;

	@After
	public void stopServer() {
		StubServer.stop();
		System.clearProperty("stubserver.data");
	}

	private void open() {
		activity = Robolectric.buildActivity(ChinesizeCenterActivity.class).setup().get();
		Host.settle();
	}

	/** Taps the tab label and lets the pager come to rest on its page. */
	private void tab(int id) {
		activity.findViewById(id).performClick();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.mRatingViewpager);
		// The scroll animation needs time on the looper and then draw-time computeScroll calls to
		// reach its end; without them page() finds no child at the scroll position.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		pager.computeScroll(); // the pager's scroll runs on draws
		pager.computeScroll();
		Host.settle();
	}

	/** The page the pager shows. */
	private View page() {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.mRatingViewpager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if (child.getLeft() == pager.getScrollX()) {
				return child;
			}
		}
		throw new AssertionError("no page at " + pager.getScrollX());
	}

	private ListView list() {
		return (ListView) page().findViewById(R.id.lvRaBasic);
	}

	/** Opens the details of the list's first game and returns its id. */
	private String openFirst() {
		ListView list = list();
		// Position 1 skips the header at 0. The adapter holds two views besides the games, hence
		// the getCount() - 2 in the tests.
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent next = Host.started(PlayDetailsActivity.class);
		return next.getStringExtra("gameId");
	}

	@Test
	public void fourTabsShowTheirGamesAndOpenDetails() {
		Host.startServer();
		open();
		assertTrue(StubServer.requests().contains(HANHUA + "&flag=c"));
		List<String> shown = Host.texts(page());
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("逆转裁判(汉化)", "最终幻想战略版(汉化)", "类型:汉化游戏")));
		assertFalse(shown.contains("牧场物语(汉化)"));
		assertEquals("1014", openFirst());

		tab(R.id.mRatingTvNewest);
		assertTrue(StubServer.requests().contains(HANHUA));
		assertTrue(Host.texts(page()).contains("牧场物语(汉化)"));
		assertEquals("1016", openFirst());

		tab(R.id.mRatingTvPaiHang);
		assertTrue(StubServer.requests().contains(HANHUA + "&order=click"));
		assertEquals("1014", openFirst());

		tab(R.id.mRatingTvZhuanTi);
		assertTrue(StubServer.requests().contains(PORTAL + "type=zt&class=hhzt"));
		// The topic tab, asked with type=zt&class=hhzt, lists 3 games.
		assertEquals(3, list().getAdapter().getCount() - 2);
		assertEquals("1013", openFirst());
	}

	/** Drags the list up past its end, as a finger would. */
	private void pullUp(PullListView list) {
		list.setSelection(list.getCount() - 1);
		Host.settle();
		// The touch goes down at y 600, moves to 500 and then 400, and lifts at 400, 50 ms apart:
		// a 200-pixel upward drag from the last item.
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 500, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
		Host.settle();
	}

	@Test
	public void pullingPastTheEndLoadsPagesUntilAnEmptyOne() throws Exception {
		Host.serveMoreGames(12, 2000, "扩展游戏"); // 26 recommended chinesized games
		Host.startServer();
		open();
		PullListView list = (PullListView) list();
		assertEquals(10, list.getAdapter().getCount() - 2);
		pullUp(list);
		assertTrue(StubServer.requests().contains(HANHUA + "&flag=c&limit=10,10"));
		assertEquals(20, list.getAdapter().getCount() - 2);
		pullUp(list);
		// 26 games come in requests of ten, answered with 10, 10 and 6. The next pull asks at
		// offset 30, where the empty answer leaves the count at 26.
		assertEquals(26, list.getAdapter().getCount() - 2);
		pullUp(list);
		assertTrue(StubServer.requests().contains(HANHUA + "&flag=c&limit=30,10"));
		assertEquals(26, list.getAdapter().getCount() - 2);
	}

	@Test
	public void failedNextPageLetsTheNextPullAskForItAgain() throws Exception {
		Host.serveMoreGames(12, 2000, "扩展游戏");
		Host.startServer();
		open();
		PullListView list = (PullListView) list();
		StubServer.stop();
		pullUp(list);
		// The failed pull must not advance the offset: after the restart the next pull asks again
		// at limit=10,10 and reaches 20.
		assertEquals(10, list.getAdapter().getCount() - 2);

		StubServer.start();
		pullUp(list);
		assertTrue(StubServer.requests().contains(HANHUA + "&flag=c&limit=10,10"));
		assertEquals(20, list.getAdapter().getCount() - 2);
		// the list stayed on screen: no retry panel that would load the first page once more
		assertEquals(View.GONE, page().findViewById(R.id.rlRatingNetFail).getVisibility());
	}

	@Test
	public void failedTabShowsRetryThatReloads() {
		Host.startServer();
		StubServer.stop();
		open();
		// With the server stopped before opening, the first tab shows its failure panel.
		// btnRatingNetReload then reloads the tab once the server is back, and the panel is GONE.
		View fail = page().findViewById(R.id.rlRatingNetFail);
		assertEquals(View.VISIBLE, fail.getVisibility());

		StubServer.start();
		page().findViewById(R.id.btnRatingNetReload).performClick();
		Host.settle();
		assertEquals(View.GONE, fail.getVisibility());
		assertTrue(Host.texts(page()).contains("逆转裁判(汉化)"));
	}
}
