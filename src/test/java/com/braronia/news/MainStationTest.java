/*
 * Covers MainStationActivity started on its own, and MainStation_NewsActivity. For the first it
 * checks the top banner's image request, the four tabs that each fill a ListView inside a
 * ViewPager, showing tabs again, recovery after network failure, and cancelling the carousel timer
 * on destroy. For the reader it checks the search and back buttons. Each test starts the
 * StubServer itself, and the After method stops it. Lists are found by the title of an article
 * they show, through findList, rather than by child index.
 */
package com.braronia.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.braronia.activity.MainStationActivity;
import com.braronia.activity.MainStation_NewsActivity;
import com.braronia.activity.MySearchActivity;
import com.braronia.activity.R;
import com.braronia.host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Timer;

import stubserver.StubServer;

/** The older news screen (started directly) and the article reader's own buttons. */
@RunWith(RobolectricTestRunner.class)
public class MainStationTest {

	@After
	public void stop() {
		StubServer.stop();
	}

	@Test
	public void stripAndFourListsLoadAndAPostOpensTheReader() {
		Host.startServer();
		MainStationActivity a = Robolectric.buildActivity(MainStationActivity.class).setup().get();
		Host.settle();
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_mainstation).getVisibility());
		// The banner's image is fetched from the server, so its path appears in the request log.
		assertTrue(StubServer.requests().toString().contains("/img/article-3001-480x200.png"));
		int[] tabs = { R.id.tv_newplay_title_ms, R.id.tv_information_title_ms, R.id.tv_industry_information_title_ms, R.id.tv_to_cnplay_title_ms };
		String[] first = { "三国群英传新版本今日上线", "龙之谷手游公测时间确定", "极速赛车评测：指尖上的速度与激情", "三国群英传新手入门攻略" };
		ViewPager pages = (ViewPager) a.findViewById(R.id.viewPage_main_station);
		ListView l = null;
		for (int i = 0; i < 4; i++) {
			a.findViewById(tabs[i]).performClick();
			Host.settle();
			// findList searches all pager children, so the list found is whichever child shows
			// that title.
			l = findList(pages, first[i]);
			assertTrue(first[i], l != null);
		}
		// Position 1 is the first article after the list's header. On the last tab it opens aid
		// 3010.
		l.performItemClick(null, 1, 0);
		Intent next = Host.started(MainStation_NewsActivity.class);
		assertEquals("3010", next.getStringExtra("aid"));
	}

	@Test
	public void showingATabAgainKeepsEachArticleOnce() {
		Host.startServer();
		MainStationActivity a = Robolectric.buildActivity(MainStationActivity.class).setup().get();
		Host.settle();
		ViewPager pages = (ViewPager) a.findViewById(R.id.viewPage_main_station);
		// The two tabs are shown twice each. Their lists must stay at the same size, so showing a
		// tab again must not append its articles a second time.
		int[] taps = { R.id.tv_newplay_title_ms, R.id.tv_information_title_ms, R.id.tv_information_title_ms, R.id.tv_newplay_title_ms };
		for (int tab : taps) {
			a.findViewById(tab).performClick();
			Host.settle();
		}
		// three articles in each list, between the list's header and its footer
		assertEquals(5, findList(pages, "三国群英传新版本今日上线").getCount());
		assertEquals(5, findList(pages, "龙之谷手游公测时间确定").getCount());
	}

	@Test
	public void failedPagesAreAskedForAgainAndTheTimerEndsWithTheScreen() {
		Host.startServer();
		// The server is started and then stopped at once, so the screen's first requests fail.
		StubServer.stop();
		ActivityController<MainStationActivity> c = Robolectric.buildActivity(MainStationActivity.class).setup();
		MainStationActivity a = c.get();
		Host.settle();
		// without network the screen still shows, and the first tab asks again when shown again
		assertEquals(View.GONE, a.findViewById(R.id.progressbar).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_mainstation).getVisibility());
		Host.startServer();
		a.findViewById(R.id.tv_information_title_ms).performClick();
		Host.settle();
		a.findViewById(R.id.tv_newplay_title_ms).performClick();
		Host.settle();
		ListView l = findList((ViewPager) a.findViewById(R.id.viewPage_main_station), "三国群英传新版本今日上线");
		assertTrue(l != null);
		// a failed next page stops the footer, and the next load-more asks for that page again
		StubServer.stop();
		// getView for the last position gives the footer, and clicking it starts a load-more.
		l.getAdapter().getView(l.getCount() - 1, null, l).performClick();
		Host.settle();
		assertNotEquals(View.VISIBLE, l.findViewById(R.id.pull_footer_loading).getVisibility());
		Host.startServer();
		l.getAdapter().getView(l.getCount() - 1, null, l).performClick();
		Host.settle();
		// The load-more URL is the tab's base query, which already carries limit=0,10, with
		// limit=10,10 appended. It must appear again after the failed try.
		assertTrue(StubServer.requests().toString(), Host.requested("class=xy&limit=0,10&w=140&h=100&limit=10,10"));

		Timer timer = ReflectionHelpers.getField(a, "timer");
		c.destroy();
		assertTrue("the carousel timer outlives the screen", Host.cancelled(timer));
	}

	static ListView findList(ViewPager pages, String title) {
		// Returns null when no page shows the title, so callers assert that the result is not
		// null.
		for (int i = 0; i < pages.getChildCount(); i++)
			if (Host.texts(pages.getChildAt(i)).contains(title))
				return (ListView) pages.getChildAt(i);
		return null;
	}

	@Test
	public void readerSearchOpensSearchAndBackLeaves() {
		Host.startServer();
		// The reader is opened directly with an aid extra, the same key the list puts on its
		// Intent.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MainStation_NewsActivity.class).putExtra("aid", "3004");
		MainStation_NewsActivity r = Robolectric.buildActivity(MainStation_NewsActivity.class, i).setup().get();
		Host.settle();
		r.findViewById(R.id.search_ConsoleGame).performClick();
		Host.started(MySearchActivity.class);
		r.findViewById(R.id.back).performClick();
		// Back finishes the reader rather than starting another screen.
		assertTrue(r.isFinishing());
	}
}
