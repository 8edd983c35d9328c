/*
 * Drives the single-player tab, ConsoleGameActivity2, under Robolectric against StubServer. The
 * tests check three things: which list, ad and download URLs the screen requests, which rows it
 * lays out, and which activity a click starts. Most tests start the server with Host.startServer.
 * Some first enlarge the data with Host.serveMoreGames or pick a connection type with
 * Host.network. They then open the screen through open(), act on views or call onResponse
 * directly, and read the result through the shared `activity` field. stopServer runs after every
 * test, so each test begins with no server running and no leftover data property.
 */
package com.braronia.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.braronia.R;
import com.braronia.activity.AboutWebView;
import com.braronia.activity.AdActivity;
import com.braronia.activity.ChinesizeCenterActivity;
import com.braronia.activity.ConsoleGameActivity2;
import com.braronia.activity.ManagerActivity;
import com.braronia.activity.MySearchActivity;
import com.braronia.activity.PlayDetailsActivity;
import com.braronia.host.Host;
import com.braronia.listview.PinnedHeaderListView;
import com.braronia.net.HttpResponseData;
import com.braronia.util.AppUtils;
import com.braronia.util.DownloadTracker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

import stubserver.StubServer;

/** The single-player tab (ConsoleGameActivity2) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ConsoleGameTest {

	/**
	 * Common prefix of every list request; tests append ol, order, optional flag and limit. The
	 * limit is an offset and a count: a first page of 0,40 is followed by 40,40, and a first page
	 * of 0,20 by 20,20.
	 */
	private static final String LIST = "http://api.gamehub.example/shouji/?type=list&";

	/**
	 * Set only by open(); helpers such as shown, click and row read this field, so a test must
	 * call open() before using them.
	 */
	private Activity activity;

	@After
	public void stopServer() {
		// Stopping the server and clearing stubserver.data keeps a data set or running server from
		// one test out of the next. The tests that stop the server themselves still reach here,
		// and StubServer.stop is simply called again.
		StubServer.stop();
		System.clearProperty("stubserver.data");
	}

	private void open() {
		// setup() takes the activity through create, start, resume and visible. The Host.settle
		// that follows gives the requests made while opening time to finish before any assertion
		// reads the views.
		activity = Robolectric.buildActivity(ConsoleGameActivity2.class).setup().get();
		Host.settle();
	}

	private List<String> shown() {
		// Collects every text under the window's decor view, so rows off screen and not laid out
		// are absent from the result.
		return Host.texts(activity.getWindow().getDecorView());
	}

	private void assertShown(String... texts) {
		// The failure message is the list of shown texts, so a failing assertion prints what was
		// actually on screen.
		assertTrue(shown().toString(), shown().containsAll(Arrays.asList(texts)));
	}

	private boolean requested(String url) {
		// Matches the whole request line exactly, so a URL whose parameters come in another order
		// counts as not requested.
		return StubServer.requests().contains("GET " + url);
	}

	private void click(int id) {
		// Clicks synchronously, then settles so that any request the click sends has been answered
		// before the test continues.
		activity.findViewById(id).performClick();
		Host.settle();
	}

	/** Scrolls the list to its last row and lets it come to rest there. */
	private void scrollToEnd() {
		// The cast requires the list view to be a PinnedHeaderListView, the type whose
		// onScrollStateChanged this helper calls.
		PinnedHeaderListView list = (PinnedHeaderListView) activity.findViewById(R.id.listview);
		// The touch-scroll state comes first so that the later IDLE call is a change of state that
		// follows a move, as in a real fling.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		list.setSelection(list.getCount() - 1);
		// Settling between the selection and the idle state lets the list lay out its last row, so
		// the end check sees the last row as visible.
		Host.settle();
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Host.settle();
	}

	/**
	 * Opening sends three requests: a type=down request whose ua value varies, which is why only
	 * its prefix is matched; the banner ads with ol=3; and the first 40 newest games.
	 */
	@Test
	public void opensWithPingBannerAndNewestGames() {
		Host.startServer();
		open();
		assertTrue(StubServer.requests().stream()
				.anyMatch(r -> r.startsWith("GET http://api.gamehub.example/shouji/?type=down&pf=01&ua=")));
		assertTrue(requested("http://api.gamehub.example/shouji/?type=ad&ol=3"));
		assertTrue(requested(LIST + "ol=0&order=id&flag=c&limit=0,40"));
		assertShown("逆转裁判(汉化)", "总评:4.5分", "最终幻想战略版(汉化)");
		// The game checked here is not in the newest list, though it appears on the kids' tab, so
		// its absence shows the first tab kept to its own section.
		assertFalse(shown().contains("忍者跑酷"));

		// the first banner page is ad 206, which points at game 1001's page
		activity.findViewById(R.id.iv).performClick();
		// Host.started returns the intent the click started, checked against AdActivity; its gourl
		// extra carries the ad's target page.
		Intent next = Host.started(AdActivity.class);
		assertEquals("http://www.gameportal.example/game/1001.html", next.getStringExtra("gourl"));
	}

	/**
	 * Each tab sends its own combination of parameters. tab1 sends ol=0 and order=click with no
	 * flag, tab2 adds ol=3 and flag=c, and tab3 sends ol=4. Going back to tab0 brings back the
	 * newest list.
	 */
	@Test
	public void eachSectionLoadsItsOwnList() {
		Host.startServer();
		open();
		click(R.id.tab1_btn);
		assertTrue(requested(LIST + "ol=0&order=click&limit=0,40"));
		assertShown("宝石消除", "21万人在玩", "星际突击");

		click(R.id.tab2_btn);
		assertTrue(requested(LIST + "ol=3&order=click&flag=c&limit=0,40"));
		assertShown("宝石消除", "仙侠奇缘", "水果连连看");
		assertFalse(shown().contains("数独大师"));

		click(R.id.tab3_btn);
		assertTrue(requested(LIST + "ol=4&order=click&limit=0,40"));
		// the chinesize entry row comes first, then all three kids' games
		assertShown("萌宠消消乐", "水果连连看", "忍者跑酷");
		assertFalse(shown().contains("宝石消除"));

		click(R.id.tab0_btn);
		assertShown("逆转裁判(汉化)");
	}

	@Test
	public void endOfListAsksForNextPageAndShowsIt() throws Exception {
		// Host.serveMoreGames runs before the server starts, and with the added games the list
		// outgrows its first page.
		Host.serveMoreGames(12, 2000, "扩展游戏");
		Host.startServer();
		Host.network(ConnectivityManager.TYPE_MOBILE);
		open();
		// With the mobile connection set, the first page is 20 rows at offset 0, and the game
		// checked next lies beyond it.
		assertTrue(requested(LIST + "ol=0&order=id&flag=c&limit=0,20"));
		assertFalse(shown().contains("星际突击"));

		scrollToEnd();
		// Reaching the end once asks for the next 20 rows from offset 20.
		assertTrue(requested(LIST + "ol=0&order=id&flag=c&limit=20,20"));
		// A second scroll is needed because the new rows arrive below the old end, and shown()
		// sees only rows that are laid out.
		scrollToEnd();
		assertShown("星际突击");
	}

	/**
	 * With the default data the first page of 40 holds every game, so the request for offset 40
	 * gets no rows back.
	 */
	@Test
	public void emptyNextPageKeepsTheList() {
		Host.startServer();
		open();
		PinnedHeaderListView list = (PinnedHeaderListView) activity.findViewById(R.id.listview);
		int rows = list.getCount();
		scrollToEnd();
		assertTrue(requested(LIST + "ol=0&order=id&flag=c&limit=40,40"));
		// The list grows by exactly one row, so the empty page neither clears the list nor
		// duplicates its rows.
		assertEquals(rows + 1, list.getCount()); // the footer is the only new row
		assertShown("星际突击");
	}

	private long requests(String url) {
		// Counts exact request lines, so a second identical request shows up as 2 where the helper
		// that checks presence would still pass.
		return StubServer.requests().stream().filter(r -> r.equals("GET " + url)).count();
	}

	@Test
	public void womenAndChildTabsAskOnceForTheirNextPageInTheirOwnOrder() {
		Host.startServer();
		open();
		PinnedHeaderListView list = (PinnedHeaderListView) activity.findViewById(R.id.listview);
		click(R.id.tab2_btn);
		// the list comes to rest at its end twice before the page arrives
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		list.setSelection(list.getCount() - 1);
		Host.settle();
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Two IDLE calls in a row, with no settle between them, mean the second end check happens
		// while the first request is still outstanding; only one request may go out.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Host.settle();
		assertEquals(1, requests(LIST + "ol=3&order=click&flag=c&limit=40,40"));

		click(R.id.tab3_btn);
		// On tab3 a normal scroll must also send just one request, with tab3's ol=4 and
		// order=click and no flag.
		scrollToEnd();
		assertEquals(1, requests(LIST + "ol=4&order=click&limit=40,40"));
	}

	@Test
	public void emptyAnswerForANextPageKeepsEachTabsList() throws Exception {
		Host.serveMoreGames(12, 2000, "扩展游戏");
		Host.startServer();
		Host.network(ConnectivityManager.TYPE_MOBILE);
		open();
		ConsoleGameActivity2 screen = (ConsoleGameActivity2) activity;
		PinnedHeaderListView list = (PinnedHeaderListView) activity.findViewById(R.id.listview);
		int rows = list.getCount();
		// what a next page whose answer has an empty body delivers: status 0, nothing parsed
		screen.onResponse(new HttpResponseData(), 29);
		scrollToEnd();
		assertTrue(requested(LIST + "ol=0&order=id&flag=c&limit=20,20"));
		assertTrue(list.getCount() + " rows, " + rows + " before", list.getCount() > rows);

		// The list returns to the top so that the later tab changes start from a fresh position.
		list.setSelection(0);
		Host.settle();
		click(R.id.tab2_btn);
		// Codes 27 and 28 are each delivered while the tab they are paired with in this test is
		// showing. The final check is that tab3 still lists its three games after both empty
		// answers.
		screen.onResponse(new HttpResponseData(), 27);
		click(R.id.tab3_btn);
		screen.onResponse(new HttpResponseData(), 28);
		Host.settle();
		assertShown("萌宠消消乐", "水果连连看", "忍者跑酷");
	}

	@Test
	public void closingTheScreenStopsTheBannerTimer() {
		Host.startServer();
		// The controller is kept so that the test can drive the screen's lifecycle through pause,
		// stop and destroy itself.
		ActivityController<ConsoleGameActivity2> screen = Robolectric.buildActivity(ConsoleGameActivity2.class).setup();
		// Reads the private field named timer by reflection; the test fails here if the screen has
		// no field of that name.
		Timer timer = ReflectionHelpers.getField(screen.get(), "timer");
		screen.pause().stop().destroy();
		assertTrue("the banner timer still runs", Host.cancelled(timer));
	}

	@Test
	public void inlineAdOpensAdActivity() throws Exception {
		Host.serveMoreGames(12, 2000, "扩展游戏");
		Host.startServer();
		open();
		// ol=1 is the request for the ads placed inside the list, separate from the banner's ol=3.
		assertTrue(requested("http://api.gamehub.example/shouji/?type=ad&ol=1"));
		// the list header, the section header, then game rows: row 8 is an ad
		ListView list = (ListView) activity.findViewById(R.id.listview);
		// Position 10 is two header rows plus row 8 of the game rows, which the comment above
		// names as the ad. Selecting it scrolls the ad and its neighbours into view.
		list.setSelection(2 + 8);
		Host.settle();
		// The names asserted are games that come after the ad in the added data.
		assertShown("扩展游戏8", "扩展游戏7"); // games 16 and 17 follow the ad, in row 9
		View ad = activity.findViewById(R.id.game_list_ad);
		ad.performClick();
		Intent next = Host.started(AdActivity.class);
		assertEquals("http://www.gameportal.example/game/1005.html", next.getStringExtra("gourl"));
	}

	private static PackageInfo pkg(String name) {
		// Builds a minimal PackageInfo whose applicationInfo carries the same package name, which
		// is all the package manager shadow needs to list the package as installed.
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = name;
		return info;
	}

	/** The shown list row that holds the title. */
	private View row(String title) {
		ListView list = (ListView) activity.findViewById(R.id.listview);
		// Searches only the list's current children, so a row that is scrolled off screen raises
		// the AssertionError below.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Host.texts(list.getChildAt(i)).contains(title)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(title + " not shown");
	}

	@Test
	public void rowOpensDetailsAndItsButtonDownloadsInstallsOrOpens() throws Exception {
		Host.startServer();
		// A mounted external storage state is set for the download path.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// 1013 is installed and can be launched, 1006's apk is downloaded, 1014 is neither
		pm.installPackage(pkg("com.example.fftactics"));
		ResolveInfo main = new ResolveInfo();
		main.activityInfo = new ActivityInfo();
		main.activityInfo.packageName = "com.example.fftactics";
		main.activityInfo.name = "com.example.fftactics.Main";
		// Registering a MAIN/LAUNCHER resolve info for the package gives the installed game a
		// launch intent to resolve to.
		pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.example.fftactics"), main);
		Host.bindDownloadService();
		// Creates an empty APK in the app's storage directory; createNewFile returns false if the
		// file already exists, which fails the test.
		File apk = new File(AppUtils.getStorageDir(RuntimeEnvironment.getApplication()), "fruitlink.apk");
		assertTrue(apk.createNewFile());
		// The archive info is registered under the file's absolute path with its first character,
		// the leading slash, removed.
		pm.setPackageArchiveInfo(apk.getAbsolutePath().substring(1), pkg("com.example.fruitlink"));
		// The tracker is loaded after the package and the file are in place, so that it can find
		// both when it reads them.
		DownloadTracker.getInstance().load(); // as the application does when it starts
		open();

		// The first list item opens the details of game 1014, the game that is neither installed
		// nor downloaded.
		click(R.id.list_item_first);
		Intent next = Host.started(PlayDetailsActivity.class);
		assertEquals("1014", next.getStringExtra("gameId"));

		row("逆转裁判(汉化)").findViewById(R.id.imgv_play_btn).performClick();
		// The toast appears on the click itself, before the settle that lets the download request
		// go out.
		assertEquals("开始下载：逆转裁判(汉化)", ShadowToast.getTextOfLatestToast());
		Host.settle();
		assertTrue(requested("http://api.braronia.com/apk/com.example.aceattorney-1.0.6.apk"));

		row("最终幻想战略版(汉化)").findViewById(R.id.imgv_play_btn_second).performClick();
		// For the installed game with a launcher, the second button starts an activity whose
		// component is in that game's package.
		assertEquals("com.example.fftactics", Host.nextStarted().getComponent().getPackageName());

		row("水果连连看").findViewById(R.id.imgv_play_btn).performClick();
		// For the game whose APK is downloaded, the button opens the system installer with the
		// package-archive MIME type.
		next = Host.nextStarted();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals("application/vnd.android.package-archive", next.getType());
	}

	@Test
	public void startButtonOfAGameWithoutLauncherWarns() {
		Host.startServer();
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// both are installed, and neither has a launcher activity
		pm.installPackage(pkg("com.example.aceattorney"));
		pm.installPackage(pkg("com.example.fftactics"));
		// Host.databaseReady runs before the tracker loads, and this test binds no download
		// service.
		Host.databaseReady();
		DownloadTracker.getInstance().load();
		open();

		row("逆转裁判(汉化)").findViewById(R.id.imgv_play_btn).performClick();
		assertEquals("游戏文件不存在", ShadowToast.getTextOfLatestToast());
		// The toast count is taken so that the second click can be shown to raise a new toast, not
		// just leave the earlier one as the latest.
		int toasts = ShadowToast.shownToastCount();
		row("最终幻想战略版(汉化)").findViewById(R.id.imgv_play_btn_second).performClick();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("游戏文件不存在", ShadowToast.getTextOfLatestToast());
		// With no launcher for either package, neither click may start an activity.
		assertNull(Host.nextStarted());
	}

	@Test
	public void updateAnswerMarksOnlyTheGamesItNames() {
		// Two games are shown (a and b) and the answer names b, c and d. Only b overlaps, so only
		// b changes state, to 3; a keeps 0, and c and d are not added to the shown list.
		List<com.braronia.model.GameInfo> shown = Arrays.asList(game("com.example.a"), game("com.example.b"));
		com.braronia.model.SubMenuResponse answer = new com.braronia.model.SubMenuResponse();
		answer.items = new java.util.ArrayList<com.braronia.model.GameInfo>(
				Arrays.asList(game("com.example.b"), game("com.example.c"), game("com.example.d")));
		HttpResponseData response = new HttpResponseData();
		response.parsedResult = answer;
		DownloadTracker tracker = DownloadTracker.getInstance();
		tracker.setData(RuntimeEnvironment.getApplication(), shown);
		// An adapter is set because the tracker is given one alongside its data here. Its resource
		// id 0 is not inflated by this test.
		tracker.setAdapter(new android.widget.ArrayAdapter<Object>(RuntimeEnvironment.getApplication(), 0));
		try {
			tracker.onResponse(response, 0);
			assertEquals(0, shown.get(0).state);
			assertEquals(3, shown.get(1).state);
		} finally {
			// DownloadTracker is a singleton, so its data and adapter are reset here even when an
			// assertion fails, to keep later tests clear of this list.
			tracker.setData(RuntimeEnvironment.getApplication(), null);
			tracker.setAdapter(null);
		}
	}

	private static com.braronia.model.GameInfo game(String apkName) {
		// Only the package name is set, since that is the field the update answer is matched on.
		com.braronia.model.GameInfo game = new com.braronia.model.GameInfo();
		game.androidApkname = apkName;
		return game;
	}

	@Test
	public void topBarAndEntryRowOpenTheirScreens() {
		Host.startServer();
		open();
		click(R.id.searchButton);
		Intent next = Host.started(MySearchActivity.class);
		// With an empty search box the search screen gets no searchContent extra at all (null),
		// rather than an empty string.
		assertNull(next.getStringExtra("searchContent"));
		((EditText) activity.findViewById(R.id.searchText)).setText("三国");
		click(R.id.searchButton);
		// Host.nextStarted returns the next started intent without naming a class; here it is the
		// second search screen.
		assertEquals("三国", Host.nextStarted().getStringExtra("searchContent"));

		click(R.id.downmanager);
		Host.started(ManagerActivity.class);
		click(R.id.myabout_back);
		Host.started(AboutWebView.class);

		click(R.id.tab3_btn);
		// The chinesize entry row is only in tab3's list, so the tab is selected first.
		click(R.id.chinesize_entry);
		Host.started(ChinesizeCenterActivity.class);
	}

	@Test
	public void failurePanelRetryReloads() {
		Host.startServer();
		StubServer.stop();
		// A network type of -1 stands for no connection, so opening fails and shows the failure
		// panel.
		Host.network(-1);
		open();
		View panel = activity.findViewById(R.id.main_console_container);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertTrue(Host.texts(panel).contains("网络失败，请重试！"));
		assertFalse(shown().contains("逆转裁判(汉化)"));

		StubServer.start();
		Host.network(ConnectivityManager.TYPE_WIFI);
		click(R.id.load_more_btn);
		// The retry asks for the first page again, here with limit 0,20, and hides the panel once
		// the rows arrive.
		assertTrue(requested(LIST + "ol=0&order=id&flag=c&limit=0,20"));
		assertEquals(View.GONE, panel.getVisibility());
		assertShown("逆转裁判(汉化)");
	}
}
