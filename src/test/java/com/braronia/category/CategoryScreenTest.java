/*
 * Exercises one game category on two screens. OneClassActivity2 is a ViewPager with a newest page
 * and a hot page, and OneClassActivity is a single pull-to-refresh grid. open starts the stub
 * server, binds the download service and builds the screen with the category name in the classname
 * extra. count tallies exact GETs, which is how the tests prove that each page was asked for once,
 * with its offset and its order. page finds a page's list by its adapter rather than by child
 * index, and tests that need more games than the default data call Host.serveMoreGames before
 * opening.
 */
package com.braronia.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.AbsListView.OnScrollListener;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.braronia.R;
import com.braronia.activity.OneClassActivity;
import com.braronia.activity.OneClassActivity2;
import com.braronia.activity.PlayDetailsActivity;
import com.braronia.adapter.GameListAdapter2;
import com.braronia.adapter.OneClassViewAdapter;
import com.braronia.host.Host;
import com.braronia.model.GameInfo;
import com.braronia.ui.PullListView;
import com.braronia.util.DownloadTracker;
import com.braronia.widget.PullToRefreshGridView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import stubserver.StubServer;

/** One category: OneClassActivity2 (pages newest and hot) and the older OneClassActivity (one grid). */
@RunWith(RobolectricTestRunner.class)
public class CategoryScreenTest {

	/**
	 * Prefix of the list request for the opened category; tests append offset,size and an order,
	 * id for the newest page and click for the hot page, as in 0,20&order=id.
	 */
	private static final String LIST = "http://api.gamehub.example/shouji/?gametype=%E5%8A%A8%E4%BD%9C%E5%86%92%E9%99%A9&limit=";

	private Activity activity;

	@After
	public void tearDown() {
		StubServer.stop();
		// Clearing the stubserver.data property keeps data served by one test from carrying into
		// the next.
		System.clearProperty("stubserver.data");
	}

	private void open(Class<? extends Activity> screen, String classname) {
		Host.startServer();
		Host.bindDownloadService();
		activity = Robolectric.buildActivity(screen, new Intent().putExtra("classname", classname)).setup().get();
		Host.settle();
	}

	private static long count(String url) {
		// Only exact matches count, so a request with another offset or order never raises the
		// count for this URL.
		return StubServer.requests().stream().filter(r -> r.equals("GET " + url)).count();
	}

	private void tap(int id) {
		activity.findViewById(id).performClick();
		Host.settle();
	}

	private OneClassViewAdapter pages() {
		return (OneClassViewAdapter) ((ViewPager) activity.findViewById(R.id.viewPager_onecate)).getAdapter();
	}

	/** The list of page 0 (newest) or 1 (hot). */
	private PullListView page(int index) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager_onecate);
		for (int i = 0; i < pager.getChildCount(); i++) {
			PullListView list = (PullListView) pager.getChildAt(i).findViewById(R.id.game_list_view);
			// The list wraps the page's adapter in a HeaderViewListAdapter, so unwrapping it is
			// how a pager child is matched to page index 0 or 1 whatever order the children are
			// in.
			if (((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() == pages().getAdapter(index))
				return list;
		}
		throw new AssertionError("no page " + index);
	}

	/** Scrolls up until the request for the next page went out. */
	private static void scrollToEnd(View v, String next) {
		// The loop drags at most six times and stops once the request shows. The assert then
		// demands exactly one, so a duplicate request for the same page fails the test.
		for (int i = 0; i < 6 && count(next) == 0; i++)
			Host.drag(v, 300, 20, 0);
		assertEquals(StubServer.requests().toString(), 1, count(next));
	}

	@Test
	public void showsTheTitleAndBothPages() {
		open(OneClassActivity2.class, "动作冒险");
		assertEquals("动作冒险", ((TextView) activity.findViewById(R.id.page_title)).getText().toString());
		assertEquals(1, count(LIST + "0,20&order=id"));
		// Texts come as title then player count for each game. The newest page starts with 忍者跑酷,
		// while the hot page below is ordered by players: 15万, 12万, 9万, 4万.
		assertEquals(Arrays.asList("忍者跑酷", "4万人在玩", "极速赛车", "12万人在玩", "僵尸防线", "9万人在玩", "星际突击", "15万人在玩"),
				Host.texts(page(0)));

		tap(R.id.tv_hot);
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager_onecate)).getCurrentItem());
		assertEquals(1, count(LIST + "0,20&order=click"));
		// The hot page is only asked for once its tab is tapped, and the pager has moved to item
		// 1.
		assertEquals(Arrays.asList("星际突击", "15万人在玩", "极速赛车", "12万人在玩", "僵尸防线", "9万人在玩", "忍者跑酷", "4万人在玩"),
				Host.texts(page(1)));
	}

	@Test
	public void gameOpensItsDetailsAndItsButtonDownloads() {
		// External storage is reported mounted before opening, for the download step at the end.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		open(OneClassActivity2.class, "动作冒险");
		// The title's parent is the left half of a row. Clicking that half opens the details with
		// gameId 1004, and its download button starts that game's apk request.
		View left = (View) CategoryTabTest.byText(page(0), "忍者跑酷").getParent();
		left.performClick();
		Intent next = Host.started(PlayDetailsActivity.class);
		assertEquals("1004", next.getStringExtra("gameId"));

		left.findViewById(R.id.download).performClick();
		assertEquals("开始下载：忍者跑酷", ShadowToast.getTextOfLatestToast());
		Host.settle();
		assertEquals(1, count("http://api.braronia.com/apk/com.example.ninjarun-1.0.5.apk"));
	}

	@Test
	public void eachPageLoadsMoreAtItsEndInItsOwnOrder() throws Exception {
		Host.serveMoreGames(0, 2100, "动作游戏");
		JSONObject data = Host.data();
		data.getJSONArray("games").getJSONObject(0).put("gametype", "其他"); // 27 games stay in the category
		Host.serve(data, "portal-2100.json");
		open(OneClassActivity2.class, "动作冒险");
		// Tapping hot and then back to newest checks that the newest page still loads its next
		// page into its own adapter after the other page was shown.
		tap(R.id.tv_hot);
		tap(R.id.tv_new);
		// Rows hold two games, so the first 20 games make 10 rows.
		assertEquals(10, pages().getAdapter(0).getCount());
		scrollToEnd(page(0), LIST + "20,20&order=id");
		// 27 games in rows of two give 13 full rows plus one with a single game, 14 in all; index
		// 13 is that last row.
		assertEquals(14, pages().getAdapter(0).getCount());
		// the last row holds the 27th game alone
		assertEquals(Arrays.asList("僵尸防线", "9万人在玩"), Host.texts(pages().getAdapter(0).getView(13, null, page(0))));

		// The hot page pages on its own, at offset 20 with order=click, and also ends with 14
		// rows.
		tap(R.id.tv_hot);
		scrollToEnd(page(1), LIST + "20,20&order=click");
		assertEquals(14, pages().getAdapter(1).getCount());
	}

	@Test
	public void aPageOfTheHotTabStaysThereAndAFailedOneStopsLoading() throws Exception {
		Host.serveMoreGames(0, 2100, "动作游戏");
		open(OneClassActivity2.class, "动作冒险");
		tap(R.id.tv_hot);
		// the hot page loads more, and the newest tab is tapped before that page comes
		PullListView hot = page(1);
		// The last view of the wrapping adapter is the footer, so clicking it asks for the hot
		// page's next page without scrolling.
		hot.getAdapter().getView(hot.getCount() - 1, null, hot).performClick();
		tap(R.id.tv_new);
		// The answer arrives after the newest tab was tapped, yet it lands in the hot adapter (14
		// rows), while the newest page keeps its 10.
		assertEquals(1, count(LIST + "20,20&order=click"));
		assertEquals(10, pages().getAdapter(0).getCount());
		assertEquals(14, pages().getAdapter(1).getCount());

		tap(R.id.tv_hot);
		// With the server stopped, the next footer click fails: a failure toast must show and the
		// footer's loading view must not stay visible.
		StubServer.stop();
		hot.getAdapter().getView(hot.getCount() - 1, null, hot).performClick();
		Host.settle();
		assertEquals("网络失败，请重试！", ShadowToast.getTextOfLatestToast());
		assertNotEquals(View.VISIBLE, hot.findViewById(R.id.pull_footer_loading).getVisibility());
	}

	@Test
	public void anEmptyCategoryShowsNoGames() {
		// 模拟经营 has no games in the served data, so its single first-page request returns none. The
		// spinner is then GONE and the page shows no texts.
		open(OneClassActivity2.class, "模拟经营");
		assertEquals(1, count("http://api.gamehub.example/shouji/?gametype=%E6%A8%A1%E6%8B%9F%E7%BB%8F%E8%90%A5&limit=0,20&order=id"));
		assertEquals(View.GONE, activity.findViewById(R.id.pb_loading).getVisibility());
		assertEquals(Collections.emptyList(), Host.texts(page(0)));
	}

	@Test
	public void olderScreenGridLoadsTheGamesAndPagesOnScroll() throws Exception {
		// The older grid has one game per cell: 20 cells after the first page, 28 after the next,
		// and it asks api.gamesite.example rather than the host the newer screen uses.
		Host.serveMoreGames(0, 2100, "动作游戏");
		open(OneClassActivity.class, "动作冒险");
		assertEquals("动作冒险", ((TextView) activity.findViewById(R.id.table_title)).getText().toString());
		GridView grid = ((PullToRefreshGridView) activity.findViewById(R.id.gvgames)).getRefreshableView();
		assertEquals(20, grid.getCount());
		assertTrue(Host.texts(grid).contains("动作游戏24"));
		scrollToEnd(grid, "http://api.gamesite.example/shouji/?gametype=%E5%8A%A8%E4%BD%9C%E5%86%92%E9%99%A9&limit=20,20&order=id");
		assertEquals(28, grid.getCount());
	}

	/** Marks the package installed, with no launcher activity, and has the app read the installed list. */
	private static void installWithoutLauncher(String... packageNames) {
		for (String name : packageNames) {
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = name;
			// No ResolveInfo is added for a launcher intent, so a lookup for the package's launch
			// activity finds nothing. CategoryTabTest adds one to make its game launchable.
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		}
		Host.databaseReady();
		DownloadTracker.getInstance().load();
	}

	private static GameInfo game(String title, int click) {
		GameInfo g = new GameInfo();
		g.title = title;
		g.click = click;
		return g;
	}

	@Test
	public void startButtonWithoutLauncherWarnsAndNewDataRebuildsTheRows() {
		// One installed package belongs to a left-half game and one to a right-half game, so both
		// the download and right_download buttons meet an installed game.
		installWithoutLauncher("com.example.ninjarun", "com.example.speedracer");
		open(OneClassActivity2.class, "动作冒险");
		((View) CategoryTabTest.byText(page(0), "忍者跑酷").getParent()).findViewById(R.id.download).performClick();
		assertEquals("游戏文件不存在", ShadowToast.getTextOfLatestToast());
		// The count taken before the second tap proves that the right button shows a toast of its
		// own, not that the first toast is read again.
		int toasts = ShadowToast.shownToastCount();
		((View) CategoryTabTest.byText(page(0), "极速赛车").getParent()).findViewById(R.id.right_download).performClick();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("游戏文件不存在", ShadowToast.getTextOfLatestToast());
		// Neither button starts an activity for a game without a launcher.
		assertNull(Host.nextStarted());

		GameListAdapter2 adapter = (GameListAdapter2) pages().getAdapter(0);
		// setData replaces the rows, and two games fill one row. A click count of 500 shows as
		// 500人在玩, while 60000 is shown in units of ten thousand as 6万人在玩.
		adapter.setData(new ArrayList<GameInfo>(Arrays.asList(game("新游戏甲", 500), game("新游戏乙", 60000))), 0, "");
		assertEquals(Arrays.asList("新游戏甲", "500人在玩", "新游戏乙", "6万人在玩"), Host.texts(adapter.getView(0, null, page(0))));
	}

	@Test
	public void olderScreenStartButtonWithoutLauncherWarnsAndRecycledRowsTakeTheirOwnStyle() {
		installWithoutLauncher("com.example.ninjarun");
		open(OneClassActivity.class, "动作冒险");
		GridView grid = ((PullToRefreshGridView) activity.findViewById(R.id.gvgames)).getRefreshableView();
		// Two getParent steps climb from the title to the grid cell that holds item_layout.
		View installed = (View) CategoryTabTest.byText(grid, "忍者跑酷").getParent().getParent();
		installed.findViewById(R.id.item_layout).performClick();
		assertEquals("游戏文件不存在", ShadowToast.getTextOfLatestToast());
		assertNull(Host.nextStarted());

		// the installed game's row is recycled for a game not yet downloaded
		BaseAdapter adapter = (BaseAdapter) grid.getAdapter();
		// Picks whichever of positions 0 and 1 is not the installed game, so the installed game's
		// cell is rebound to a game that is not downloaded.
		int other = Host.texts(adapter.getView(0, null, grid)).contains("忍者跑酷") ? 1 : 0;
		View row = adapter.getView(other, installed, grid);
		// The rebound cell must have the 0xffdddddd background rather than keeping the installed
		// game's style.
		assertEquals(0xffdddddd, ((ColorDrawable) row.findViewById(R.id.item_layout).getBackground()).getColor());
	}

	@Test
	public void olderScreenAsksOncePerFlingAndKeepsEachTabsPages() throws Exception {
		Host.serveMoreGames(0, 2100, "动作游戏");
		open(OneClassActivity.class, "动作冒险");
		String older = "http://api.gamesite.example/shouji/?gametype=%E5%8A%A8%E4%BD%9C%E5%86%92%E9%99%A9&limit=";
		GridView grid = ((PullToRefreshGridView) activity.findViewById(R.id.gvgames)).getRefreshableView();
		grid.setSelection(grid.getCount() - 1);
		Host.settle();
		// one fling at the end reports touch, fling and idle; the hot tab is tapped before the page comes
		for (int state : new int[] { OnScrollListener.SCROLL_STATE_TOUCH_SCROLL, OnScrollListener.SCROLL_STATE_FLING,
				OnScrollListener.SCROLL_STATE_IDLE })
			((OnScrollListener) activity).onScrollStateChanged(grid, state);
		tap(R.id.tv_hot);
		// One request for the whole touch, fling and idle sequence, not one per state.
		assertEquals(1, count(older + "20,20&order=id"));
		assertEquals(20, grid.getCount()); // the hot tab's first page alone
		// on the newest tab again, a next page keeps the grid where it was scrolled to
		tap(R.id.tv_new);
		grid.setSelection(grid.getCount() - 1);
		Host.settle();
		// Position shown before the next page arrives. It is checked against the position after
		// the grid grows to 28, to prove the grid did not jump back to the top.
		int shown = grid.getFirstVisiblePosition();
		((OnScrollListener) activity).onScrollStateChanged(grid, OnScrollListener.SCROLL_STATE_IDLE);
		Host.settle();
		// The same offset 20 is asked a second time, because the first answer came while the hot
		// tab was shown.
		assertEquals(2, count(older + "20,20&order=id"));
		assertEquals(28, grid.getCount());
		assertTrue(shown > 0);
		assertEquals(shown, grid.getFirstVisiblePosition());
	}
}
