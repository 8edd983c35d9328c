/*
 * Exercises NetGameActivity under Robolectric against a StubServer that is started and stopped
 * around each test. It covers the four pages of its ViewPager, the banner, pull-up paging, each
 * row's download, install or open button, the taps that open detail, ad and gift screens, and gift
 * claims. Helpers lay the window out at a fixed size so the ListView of the page on screen can be
 * found by its position, then look rows up by their title text. Every click is followed by
 * Host.settle so server replies reach the views before anything is asserted. GetNumberTest reuses
 * start, row and tap.
 */
package com.braronia.netgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braronia.activity.AdActivity;
import com.braronia.activity.GetNumberActivity;
import com.braronia.activity.NetGameActivity;
import com.braronia.activity.PlayDetailsActivity;
import com.braronia.activity.R;
import com.braronia.host.Host;
import com.braronia.model.CollectItem;
import com.braronia.model.GameInfo;
import com.braronia.util.DownloadTracker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Timer;

import stubserver.StubServer;

/** The online-games tab: its four server pages, their rows' buttons and taps, and gift claims. */
@RunWith(RobolectricTestRunner.class)
public class NetGameTest {

	@Before
	public void setUp() {
		Host.startServer();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	static Activity start() {
		// setup takes the activity through create, start and resume. The settle afterwards lets
		// the first page's requests be answered before the caller reads the screen.
		Activity a = Robolectric.buildActivity(NetGameActivity.class).setup().get();
		Host.settle();
		return a;
	}

	/** Lays the screen out at 480x800 and returns the list of the page on screen. */
	static ListView shown(Activity a) {
		View root = a.getWindow().getDecorView();
		// Page positions are read from layout, so the window is measured and laid out first.
		// Without a layout every left edge and width would be 0, and the first child would match
		// whatever page is current.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		ViewPager pager = (ViewPager) a.findViewById(R.id.vp_top_navigation);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// The current page's left edge equals the current item times the pager width. For
			// example, item 2 sits at left 960 when the width is 480.
			if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
				return (ListView) page.findViewById(R.id.applist);
			}
		}
		throw new AssertionError("no page on screen");
	}

	static List<String> texts(Activity a) {
		return Host.texts(shown(a));
	}

	/** The shown row whose title is the given one. */
	static View row(Activity a, String title) {
		ListView list = shown(a);
		for (int i = 0; i < list.getChildCount(); i++) {
			// Children without a title view give null and are skipped.
			TextView t = (TextView) list.getChildAt(i).findViewById(R.id.title);
			if (t != null && t.getText().toString().equals(title)) {
				return list.getChildAt(i);
			}
		}
		// The failure message lists the texts that are on screen, which shows what was found
		// instead.
		throw new AssertionError(title + " not in " + texts(a));
	}

	static void tap(Activity a, String title) {
		ListView list = shown(a);
		View row = row(a, title);
		// performItemClick needs the adapter position and id. These come from the list rather than
		// from the child index, which differs from the position once the list has scrolled.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	@Test
	public void fourPagesComeFromTheServer() {
		Activity a = start();
		assertTrue(texts(a).toString(), texts(a).containsAll(List.of("三国群英传", "2014-06-08 10:00", "龙之谷")));
		a.findViewById(R.id.tv_libao).performClick();
		Host.settle();
		assertTrue(texts(a).toString(), texts(a).containsAll(List.of("礼包内容：金币10万、复活石5个。", "剩余量:4")));
		((ViewPager) a.findViewById(R.id.vp_top_navigation)).setCurrentItem(2);
		Host.settle();
		// That page asks for games with order=id, the first ten of them (limit 0,10). The tv_remen
		// tab below asks with order=click instead.
		assertTrue(Host.requested("type=list&ol=1&order=id&limit=0,10"));
		assertTrue(texts(a).toString(), texts(a).containsAll(List.of("魔域传说", "评分:3.5分")));
		a.findViewById(R.id.tv_remen).performClick();
		Host.settle();
		assertTrue(Host.requested("type=list&ol=1&order=click&limit=0,10"));
		// The first row holds the first title of the server's reply to the order=click request.
		assertEquals("三国群英传", texts(a).get(0));
		assertTrue(texts(a).toString(), texts(a).contains("35万人在玩"));
	}

	@Test
	public void bannerComesFromTheServer() {
		Activity a = start();
		assertTrue(Host.requested("type=ad&ol=2"));
		ViewPager banner = (ViewPager) a.findViewById(R.id.viewPager);
		// ViewPager adds its pages while it is measured, so the layout here makes the banner's
		// first page exist as a child before it is clicked.
		shown(a);
		banner.getChildAt(0).findViewById(R.id.iv).performClick();
		Intent next = Host.started(AdActivity.class);
		// The gourl extra carries the ad target, which here contains the game id 1009.
		assertTrue(next.getStringExtra("gourl"), next.getStringExtra("gourl").contains("1009"));
	}

	/** Shows the page of the tab and drags its list up past its end. */
	static void pullUp(Activity a, int tab) {
		a.findViewById(tab).performClick();
		Host.settle();
		ListView list = shown(a);
		// The last row is selected and the list laid out again, so it sits at its end before the
		// drag. The drag then moves 300 pixels upward from 10 pixels above the bottom, with no
		// pause.
		list.setSelection(list.getCount() - 1);
		shown(a);
		Host.drag(list, list.getHeight() - 10, list.getHeight() - 310, 0);
	}

	@Test
	public void pullingUpAsksForTheNextPage() {
		Activity a = start();
		pullUp(a, R.id.tv_newGame);
		// limit=10,10 is the page after the first ten rows, starting at offset 10.
		assertTrue(StubServer.requests().toString(), Host.requested("type=list&ol=1&order=id&limit=10,10"));
		// that page is empty: the four games stay
		assertEquals(6, shown(a).getCount());
	}

	@Test
	public void failedNextPageLetsTheNextPullAskAgain() {
		Activity a = start();
		a.findViewById(R.id.tv_newGame).performClick();
		Host.settle();
		// With the server stopped, the next-page request fails. The later pull must ask for offset
		// 10 again, so a failure must neither advance the page nor leave loading locked.
		StubServer.stop();
		pullUp(a, R.id.tv_newGame);
		assertEquals("网络失败，请重试！", ShadowToast.getTextOfLatestToast());
		StubServer.start();
		pullUp(a, R.id.tv_newGame);
		assertTrue(StubServer.requests().toString(), Host.requested("type=list&ol=1&order=id&limit=10,10"));
	}

	@Test
	public void giftsPageStopsItsSpinnerAfterTheNextPage() {
		Activity a = start();
		pullUp(a, R.id.tv_libao);
		// The gifts page pages through class=fh with the same offset,count pair.
		assertTrue(StubServer.requests().toString(), Host.requested("class=fh&limit=10,10"));
		// After the next page returns, the footer's spinner must be hidden again.
		assertEquals(View.INVISIBLE, shown(a).findViewById(R.id.pull_footer_loading).getVisibility());
	}

	@Test
	public void scheduleRowDownloadsItsGame() {
		// A download needs mounted external storage and a bound download service. The row's down
		// button then fetches the game's apk by GET, which the request log shows.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Host.bindDownloadService();
		Activity a = start();
		row(a, "龙之谷").findViewById(R.id.down).performClick();
		Host.settle();
		assertTrue(StubServer.requests().toString(), Host.requested("GET http://api.braronia.com/apk/com.example.dragonnest"));
	}

	@Test
	public void rowButtonDownloadsInstallsOrOpensAsItsStateSays() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Host.bindDownloadService();
		String pkg = "com.example.dragonnest";
		// The package is registered in Robolectric's package manager with a launcher activity, so
		// the game counts as installed and a launch Intent can be resolved for it.
		PackageInfo installed = new PackageInfo();
		installed.packageName = pkg;
		installed.applicationInfo = new ApplicationInfo();
		installed.applicationInfo.packageName = pkg;
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		shadowOf(pm).installPackage(installed);
		ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
		shadowOf(pm).addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(pm).addIntentFilterForActivity(launcher, filter);
		DownloadTracker.getInstance().load(); // what the app does at start
		Activity a = start();
		a.findViewById(R.id.tv_newGame).performClick();
		Host.settle();

		View dragon = row(a, "龙之谷");
		assertEquals("打开", ((TextView) dragon.findViewById(R.id.downTextView)).getText().toString());
		dragon.findViewById(R.id.downback).performClick();
		// For an installed game the button starts that package's launcher activity.
		assertEquals(pkg, Host.nextStarted().getComponent().getPackageName());

		View mowu = row(a, "魔域传说");
		// The GameInfo behind the row is read from the adapter so that its androidDown URL and its
		// state field can be used below.
		GameInfo game = (GameInfo) shown(a).getItemAtPosition(shown(a).getPositionForView(mowu));
		assertEquals("下载", ((TextView) mowu.findViewById(R.id.downTextView)).getText().toString());
		mowu.findViewById(R.id.downback).performClick();
		Host.settle();
		assertTrue(StubServer.requests().toString(), Host.requested(game.androidDown));

		game.state = 1; // its apk is on the card, as the start-up scan finds it
		// Tapping the tab again rebuilds the rows, so the changed state shows on the button.
		a.findViewById(R.id.tv_newGame).performClick();
		Host.settle();
		mowu = row(a, "魔域传说");
		assertEquals("安装", ((TextView) mowu.findViewById(R.id.downTextView)).getText().toString());
		mowu.findViewById(R.id.downback).performClick();
		Intent install = Host.nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// An install is an ACTION_VIEW Intent with the Android package-archive MIME type.
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	/** Shows the tab, marks its row's game as installed and taps the row's button. */
	static void openInstalled(Activity a, int tab, String title) {
		a.findViewById(tab).performClick();
		Host.settle();
		((GameInfo) shown(a).getItemAtPosition(shown(a).getPositionForView(row(a, title)))).state = 2;
		a.findViewById(tab).performClick();
		Host.settle();
		row(a, title).findViewById(R.id.downback).performClick();
	}

	@Test
	public void openingAGameWithNothingToLaunchSaysItIsMissing() {
		Activity a = start();
		openInstalled(a, R.id.tv_newGame, "魔域传说");
		assertEquals("游戏文件不存在", ShadowToast.getTextOfLatestToast());
		// The toast record is reset so the second assertion cannot pass on the first tab's toast.
		ShadowToast.reset();
		openInstalled(a, R.id.tv_remen, "魔域传说");
		assertEquals("游戏文件不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void closingTheScreenStopsTheBannerTimer() {
		ActivityController<NetGameActivity> screen = Robolectric.buildActivity(NetGameActivity.class).setup();
		// The private timer field is read by reflection. After pause, stop and destroy,
		// Host.cancelled must report it cancelled.
		Timer timer = ReflectionHelpers.getField(screen.get(), "timer");
		screen.pause().stop().destroy();
		assertTrue("the banner timer still runs", Host.cancelled(timer));
	}

	@Test
	public void tappingAGameOpensItsDetails() {
		Activity a = start();
		tap(a, "三国群英传");
		Intent next = Host.started(PlayDetailsActivity.class);
		// The gameId extra comes from the tapped row's game, 1009 on the new-games page and 1012
		// on the hot page.
		assertEquals("1009", next.getStringExtra("gameId"));
		a.findViewById(R.id.tv_remen).performClick();
		Host.settle();
		tap(a, "魔域传说");
		next = Host.started(PlayDetailsActivity.class);
		assertEquals("1012", next.getStringExtra("gameId"));
	}

	@Test
	public void tappingAGiftOpensItsPage() {
		Activity a = start();
		a.findViewById(R.id.tv_libao).performClick();
		Host.settle();
		tap(a, "礼包内容：坐骑仙鹤、灵石20。");
		Intent next = Host.started(GetNumberActivity.class);
		// The gift travels as a Serializable extra named data. Its name is not the content text
		// the row shows.
		CollectItem gift = (CollectItem) next.getSerializableExtra("data");
		assertEquals("仙侠奇缘首发礼包", gift.name);
	}

	@Test
	public void claimShowsTheCodeToCopy() {
		Activity a = start();
		a.findViewById(R.id.tv_libao).performClick();
		Host.settle();
		row(a, "礼包内容：金币10万、复活石5个。").findViewById(R.id.libao_lingqu).performClick();
		Host.settle();
		// A claim opens a dialog showing the code. Its copy_text_b2 button puts that code on the
		// clipboard.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("LZG-GC-1001", ((TextView) dialog.findViewById(R.id.copy_text_copy)).getText().toString());
		dialog.findViewById(R.id.copy_text_b2).performClick();
		ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("LZG-GC-1001", clipboard.getText().toString());
	}

	@Test
	public void claimWithNoKeyLeftShowsTheServersText() {
		Activity a = start();
		a.findViewById(R.id.tv_libao).performClick();
		Host.settle();
		row(a, "礼包内容：VIP体验卡、元宝500。（已领完）").findViewById(R.id.libao_lingqu).performClick();
		Host.settle();
		// When no key is left, the server's own message is shown as a toast.
		assertEquals("礼包已领完", ShadowToast.getTextOfLatestToast());
	}
}
