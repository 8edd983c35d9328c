/*
 * Opens PlayDetailsActivity for a game id, and sometimes extra intent fields, against StubServer,
 * and checks the header, the four tabs, the download button's labels, collecting, sharing and the
 * back key. Before each test the logged-in user is cleared, the server started and the download
 * service bound; after each test the server stops. Tests that need other data copy Host.data(),
 * edit the JSON, serve it with Host.serve and clear stubserver.data in a finally block, so the
 * edit cannot leak into later tests. Most checks read the texts under the window or a single
 * TextView, and check started activities through Host.started and Host.nextStarted.
 */
package com.braronia.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braronia.activity.GetNumberActivity;
import com.braronia.activity.MainActivity;
import com.braronia.activity.MainStation_NewsActivity;
import com.braronia.activity.MyCollecteActivity;
import com.braronia.activity.MyGameActivity;
import com.braronia.activity.PlayDetailsActivity;
import com.braronia.activity.R;
import com.braronia.adapter2.DownloadManager2;
import com.braronia.host.Host;
import com.braronia.model.Article;
import com.braronia.model.CollectItem;
import com.braronia.model.DownloadItem;
import com.braronia.model.GameInfo;
import com.braronia.model.UserBean;
import com.braronia.model.UserManager;
import com.braronia.ui.PullListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** The game details screen (PlayDetailsActivity and its four tabs) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PlayDetailsTest {

	@Before
	public void start() {
		// Clearing the user means every test starts logged out, unless the test sets a user
		// itself.
		UserManager.getInstance().clearUser();
		Host.startServer();
		Host.bindDownloadService();
	}

	@After
	public void stop() {
		StubServer.stop();
	}

	private static PlayDetailsActivity open(Intent intent) {
		// Runs the activity to the visible state, then settles so the detail request and its
		// images have been answered before the test reads views.
		PlayDetailsActivity a = Robolectric.buildActivity(PlayDetailsActivity.class, intent).setup().get();
		Host.settle();
		return a;
	}

	private static PlayDetailsActivity open(String gameId) {
		// Shorthand for the common case, where gameId is the only extra.
		return open(new Intent(RuntimeEnvironment.getApplication(), PlayDetailsActivity.class).putExtra("gameId", gameId));
	}

	private static List<String> texts(Activity a) {
		return Host.texts(a.getWindow().getDecorView());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static ListView tab(PlayDetailsActivity a, int tab, int list) {
		// Clicks the tab and settles, so the tab's list request has been answered before the list
		// is returned.
		a.findViewById(tab).performClick();
		Host.settle();
		return (ListView) a.findViewById(list);
	}

	@Test
	public void headerShowsTheGameAndItsGiftOpensGetNumber() {
		PlayDetailsActivity a = open("1009");
		List<String> shown = texts(a);
		// Each header label comes from game 1009's data, including the number of gifts left and
		// the button text for a game that is not downloaded.
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("三国群英传", "类型:角色扮演", "大小:100.0M",
				"35万人在玩", "剩余:5", "下载游戏")));
		// The cover image request shows up in the server log as a URL containing the game's cover
		// name.
		assertTrue(StubServer.requests().toString().contains("cover-1009"));
		a.findViewById(R.id.group_btn).performClick();
		Intent next = Host.started(GetNumberActivity.class);
		// The gift button passes a CollectItem whose dtid is the game id.
		assertEquals("1009", ((CollectItem) next.getSerializableExtra("data")).dtid);
	}

	@Test
	public void sizeShowsItsFractionOfAMegabyte() throws Exception {
		org.json.JSONObject data = Host.data();
		org.json.JSONArray games = data.getJSONArray("games");
		for (int i = 0; i < games.length(); i++) {
			if ("1009".equals(games.getJSONObject(i).getString("dtid"))) {
				// 1572864 bytes is 1.5 × 1048576, so the header must show one decimal place of a
				// megabyte (1.5M), as the default size shows 100.0M.
				games.getJSONObject(i).put("size", 1572864);
			}
		}
		Host.serve(data, "portal-size.json");
		try {
			Host.startServer();
			// Host.startServer is called again here, after Host.serve has picked the edited data
			// file.
			assertTrue(texts(open("1009")).contains("大小:1.5M"));
		} finally {
			System.clearProperty("stubserver.data");
		}
	}

	@Test
	public void introductionShowsScreenshotsAndText() {
		PlayDetailsActivity a = open("1009");
		assertTrue(texts(a).contains("招募三国名将，组建无敌军团，争霸天下。"));
		// The container holds four screenshot views; the count of 4 doubles as the check in the
		// tab-change test below.
		assertEquals(4, ((android.view.ViewGroup) a.findViewById(R.id.container_ll)).getChildCount());
		assertTrue(StubServer.requests().toString().contains("type=page&class=tp&dtid=1009"));
	}

	@Test
	public void screenshotsShowOnceAfterTabChanges() {
		PlayDetailsActivity a = open("1009");
		tab(a, R.id.tab_gonglue, R.id.listView1);
		// Returning to the info tab must not add a second set of screenshots to the container.
		a.findViewById(R.id.tab_info).performClick();
		Host.settle();
		assertEquals(4, ((android.view.ViewGroup) a.findViewById(R.id.container_ll)).getChildCount());
	}

	@Test
	public void guideItemOpensTheArticleReader() {
		PlayDetailsActivity a = open("1009");
		ListView list = tab(a, R.id.tab_gonglue, R.id.listView1);
		assertTrue(texts(a).contains("三国群英传新手入门攻略"));
		// Clicking the guide's row opens the article reader with the article's id, 3010.
		shadowOf(list).clickFirstItemContainingText("三国群英传新手入门攻略");
		Intent next = Host.started(MainStation_NewsActivity.class);
		assertEquals("3010", next.getStringExtra("id"));
	}

	@Test
	public void guidesLoadMoreAddsTheNextArticlesBelowTheShownOnes() throws Exception {
		JSONObject data = Host.data();
		JSONArray articles = data.getJSONArray("articles");
		// Copies article 9 fourteen times with aids 3101 to 3114 and pubdates from the 29th down
		// to the 16th. Newest first, 3010 leads and 三国攻略14 is last.
		for (int i = 1; i <= 14; i++) // 3010 and these: 15 guides of 1009, newest first
			articles.put(new JSONObject(articles.getJSONObject(9).toString()).put("aid", String.valueOf(3100 + i))
					.put("title", "三国攻略" + i).put("pubdate", String.format("2014-05-%02d 10:00:00", 30 - i)));
		// The server is stopped first so that the next start serves the edited file.
		StubServer.stop();
		Host.serve(data, "portal-guides.json");
		Host.startServer();
		try {
			PlayDetailsActivity a = open("1009");
			PullListView list = (PullListView) tab(a, R.id.tab_gonglue, R.id.listView1);
			View root = a.getWindow().getDecorView();
			// A real 480×800 layout gives the list a height, which the drag distances below depend
			// on.
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
			list.setSelection(list.getCount() - 1);
			Host.settle();
			// Dragging from 10 px above the bottom to 310 px above it pulls the last row up by 300
			// px, which asks for the second page of ten.
			Host.drag(list, list.getHeight() - 10, list.getHeight() - 310, 0);
			assertTrue(StubServer.requests().toString(), Host.requested("class=glpc&dtid=1009&limit=10,10"));
			ListAdapter guides = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
			// The wrapped adapter, with the pull header and footer excluded, holds the first 10
			// guides plus the 5 from the second page, appended below them.
			assertEquals(15, guides.getCount());
			assertEquals("3010", ((Article) guides.getItem(0)).aid);
			assertEquals("三国攻略14", ((Article) guides.getItem(14)).title);
			// After the load the tip view is gone and the loading footer is invisible.
			assertEquals(View.GONE, ((View) list.getParent()).findViewById(R.id.tip_view).getVisibility());
			assertEquals(View.INVISIBLE, list.findViewById(R.id.pull_footer_loading).getVisibility());
		} finally {
			System.clearProperty("stubserver.data");
		}
	}

	@Test
	public void forumTabShowsComments() {
		PlayDetailsActivity a = open("1009");
		// The forum tab's list id is lv, unlike the other tabs' ids.
		tab(a, R.id.tab_comment, R.id.lv);
		assertTrue(texts(a).contains("求问新手期怎么快速升级？"));
	}

	@Test
	public void relatedItemOpensItsDetails() {
		PlayDetailsActivity a = open("1009");
		// The related game's row opens another details screen for game 1011.
		ListView list = tab(a, R.id.tab_related, R.id.relatedgame_lv);
		shadowOf(list).clickFirstItemContainingText("龙之谷");
		Intent next = Host.started(PlayDetailsActivity.class);
		assertEquals("1011", next.getStringExtra("gameId"));
	}

	@Test
	public void downloadFinishesThenInstalls() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PlayDetailsActivity a = open("1009");
		a.findViewById(R.id.download_btn).performClick();
		// The label switches to the pause text on the click itself; the settle then lets the APK
		// download finish.
		assertEquals("暂停下载", text(a, R.id.downtext));
		Host.settle();
		assertTrue(StubServer.requests().toString().contains(".apk"));
		// Once the download completes the same button offers install, and the next click opens the
		// package installer.
		assertEquals("安装游戏", text(a, R.id.downtext));
		a.findViewById(R.id.download_btn).performClick();
		Intent next = Host.nextStarted();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals("application/vnd.android.package-archive", next.getType());
	}

	@Test
	public void pauseThenResumeDownloads() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// a download of 1011 left running by an earlier run of the app
		DownloadManager2.addDownload("1011", "龙之谷", "http://api.braronia.com/apk/dragonnest.apk",
				RuntimeEnvironment.getApplication().getCacheDir() + "/1011.apk", "1.0", "", 100, "com.example.dragonnest");
		PlayDetailsActivity a = open("1011");
		assertEquals("暂停下载", text(a, R.id.downtext));
		a.findViewById(R.id.download_btn).performClick();
		assertEquals("开始下载", text(a, R.id.downtext));
		// Status 2 is the paused state in the download service's record.
		assertEquals(2, record("1011").status);
		a.findViewById(R.id.download_btn).performClick();
		assertEquals("暂停下载", text(a, R.id.downtext));
		Host.settle();
		// After resuming, the settle lets the download finish, and the label turns to install.
		assertEquals("安装游戏", text(a, R.id.downtext));
	}

	/** The download service's record of the game (its first, as the service finds it). */
	private static DownloadItem record(String gameId) {
		// Scans DownloadManager2's list and returns the first item whose gameId matches, or null
		// when no item does.
		for (DownloadItem item : DownloadManager2.getDownloadList())
			if (item.gameId.equals(gameId))
				return item;
		return null;
	}

	@Test
	public void installedGameOpens() {
		ComponentName launcher = new ComponentName("com.example.threekingdoms", "com.example.threekingdoms.Main");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// The MAIN/LAUNCHER filter makes the launcher activity resolvable, so the open button can
		// start it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);
		PlayDetailsActivity a = open(new Intent(RuntimeEnvironment.getApplication(), PlayDetailsActivity.class)
				.putExtra("gameId", "1009").putExtra("state", 2));
		assertEquals("打开游戏", text(a, R.id.downtext));
		a.findViewById(R.id.download_btn).performClick();
		assertEquals("com.example.threekingdoms", Host.nextStarted().getComponent().getPackageName());
	}

	@Test
	public void collectAsksToLogInFirst() {
		PlayDetailsActivity a = open("1001");
		a.findViewById(R.id.comment_btn).performClick();
		// The user was cleared before the test, so collecting stops at a toast asking to log in.
		assertEquals("请先登录，再添加", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void collectedGameAppearsInMyGamesOnly() {
		UserBean user = new UserBean();
		// The phone number goes in avatarUrl and the password in email, as the request check below
		// confirms.
		user.setAvatarUrl("13800138000");
		user.setEmail("123456");
		UserManager.getInstance().setUser(user);
		PlayDetailsActivity a = open("1001");
		a.findViewById(R.id.comment_btn).performClick();
		Host.settle();
		// The request carries the phone, the password and the game id, in the order checked here.
		assertTrue(StubServer.requests().toString().contains("action=send&addtype=url&addstr=url&phone=13800138000&password=123456&addstr=1001"));
		Activity games = Robolectric.buildActivity(MyGameActivity.class).setup().get();
		Activity collect = Robolectric.buildActivity(MyCollecteActivity.class).setup().get();
		Host.settle();
		assertTrue(texts(games).contains("星际突击"));
		// The game appears in MyGameActivity and not in MyCollecteActivity, the collected-articles
		// screen.
		assertFalse(texts(collect).toString(), texts(collect).contains("星际突击"));
	}

	@Test
	public void collectAndMyListsKeepAPasswordWithReservedCharacters() throws Exception {
		String phone = "13900000005", password = "ab&c+d#1";
		String base = "http://api.gamebox.example/shouji/?type=user&phone=" + phone;
		// The account is registered through the server first: sendsms, then reqister with the
		// URL-encoded password and the SMS code the server reports.
		new URL(base + "&class=sendsms").openStream().close();
		// The password holds &, + and #, each reserved in a query string, so it works only if it
		// is encoded when sent.
		new URL(base + "&class=reqister&password=" + URLEncoder.encode(password, "UTF-8") + "&code="
				+ StubServer.smsCode(phone)).openStream().close();
		UserBean user = new UserBean();
		user.setAvatarUrl(phone);
		user.setEmail(password);
		UserManager.getInstance().setUser(user);
		open("1001").findViewById(R.id.comment_btn).performClick();
		Host.settle();
		Activity games = Robolectric.buildActivity(MyGameActivity.class).setup().get();
		Activity collect = Robolectric.buildActivity(MyCollecteActivity.class).setup().get();
		Host.settle();
		assertTrue(texts(games).toString(), texts(games).contains("星际突击"));
		// The collect screen must reach its empty-state text rather than fail, which shows the
		// reserved characters survived its request too.
		assertTrue(texts(collect).toString(), texts(collect).contains("还没有收藏的文章"));
	}

	@Test
	public void openingAGameThatIsNotInstalledSaysSo() {
		PlayDetailsActivity a = open(new Intent(RuntimeEnvironment.getApplication(), PlayDetailsActivity.class)
				.putExtra("gameId", "1009").putExtra("state", 2));
		a.findViewById(R.id.download_btn).performClick();
		assertEquals("游戏文件不存在", ShadowToast.getTextOfLatestToast());
		assertNull(Host.nextStarted());
	}

	@Test
	public void shareChoosesATargetAndReportsBack() {
		PlayDetailsActivity a = open("1009");
		a.findViewById(R.id.share_btn).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// The share targets grid lives in the popup's content view, not in the activity.
		GridView targets = (GridView) popup.getContentView().findViewById(R.id.gridview);
		Host.settle();
		// Settling before the count lets the grid's adapter fill in; it then holds six targets.
		assertEquals(6, targets.getAdapter().getCount());
		shadowOf(targets).clickFirstItemContainingText("微信");
		Host.settle();
		assertFalse(popup.isShowing());
		// The share-done toast uses a custom view, so its text is read from the view's TextView.
		assertEquals("分享完成", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
	}

	@Test
	public void backFromNotificationOpensMain() {
		PlayDetailsActivity a = open(new Intent(RuntimeEnvironment.getApplication(), PlayDetailsActivity.class)
				.putExtra("gameId", "1009").putExtra("tomain", "tomain").putExtra("gitem", new GameInfo()));
		// Back here starts MainActivity, and the details screen finishes.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Host.started(MainActivity.class);
		assertTrue(a.isFinishing());
	}

	@Test
	public void gameWithoutGiftsHidesTheGiftButton() {
		PlayDetailsActivity a = open("1001");
		assertTrue(texts(a).contains("星际突击"));
		// Game 1001 has no gifts, so its gift button is gone, not just hidden.
		assertEquals(View.GONE, a.findViewById(R.id.group_btn).getVisibility());
	}

	@Test
	public void failedDetailShowsErrorToast() {
		// 999 is an id that has no detail, so loading it shows the error toast.
		open("999");
		assertEquals("加载数据错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void relatedListEmptyShowsRetry() {
		PlayDetailsActivity a = open("999");
		ListView list = tab(a, R.id.tab_related, R.id.relatedgame_lv);
		// With no related games the list gets no adapter, and the failure panel beside it is
		// shown.
		assertNull(list.getAdapter());
		assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.layout_failnet).getVisibility());
	}
}
