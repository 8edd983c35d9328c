/*
 * Exercises the search screen against a stub HTTP server that is started before and stopped after
 * each test. open() builds a shown, focused activity. search() types into the box and presses the
 * search button, and the other helpers read the visible texts, the result titles and single text
 * views. Tests cover the hot keywords and recommended list with its next page, searching by extra,
 * button, hot keyword or suggestion, and kept history. They also cover opening details, starting a
 * download, retrying after a failed request and rejecting blank input. Host.requested and
 * StubServer.requests() check which requests reached the server.
 */
package com.braronia.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.braronia.R;
import com.braronia.activity.MySearchActivity;
import com.braronia.activity.PlayDetailsActivity;
import com.braronia.host.Host;
import com.braronia.model.GameInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void start() {
		// Each test starts with a running server, and failedSearchIsRetriedByThePanel stops and
		// restarts it on its own.
		Host.startServer();
	}

	@After
	public void stop() {
		StubServer.stop();
	}

	private static MySearchActivity open(Intent intent) {
		// setup() takes the activity through create, start and resume, and the focus change marks
		// its window as focused.
		MySearchActivity a = Robolectric.buildActivity(MySearchActivity.class, intent).setup().windowFocusChanged(true).get();
		// shown and focused, as the window manager makes a started screen (Robolectric's window
		// session leaves the window hidden, which keeps drop-downs from updating)
		a.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
		Host.settle();
		return a;
	}

	private static List<String> shown(MySearchActivity a) {
		// Every text shown in the window, which the tests search for hot keywords, labels and
		// messages.
		return Host.texts(a.getWindow().getDecorView());
	}

	private static String text(MySearchActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The titles in the result list, in order. */
	private static String titles(MySearchActivity a) {
		// The adapter is read directly rather than the visible rows, so the titles include results
		// scrolled out of view.
		ListAdapter adapter = ((ListView) a.findViewById(R.id.search_listview)).getAdapter();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			// Items that are not GameInfo are skipped, so only game results add titles.
			if (item instanceof GameInfo) {
				// Each title ends with ';', so one result gives "title;" and no result gives "".
				sb.append(((GameInfo) item).title).append(';');
			}
		}
		return sb.toString();
	}

	private static void search(MySearchActivity a, String keyword) {
		((AutoCompleteTextView) a.findViewById(R.id.et_search)).setText(keyword);
		a.findViewById(R.id.button_search).performClick();
		Host.settle();
	}

	@Test
	public void withoutKeywordShowsHotKeywordsAndRecommendedListThatLoadsMore() {
		MySearchActivity a = open(new Intent());
		List<String> shown = shown(a);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("三国", "消除", "赛车", "仙侠", "汉化", "跑酷", "龙之谷", "僵尸")));
		assertTrue(shown.toString(), shown.contains("大家正在玩"));
		assertTrue(shown.toString(), shown.contains("三国群英传"));
		// split drops the trailing empty string, so "a;b;" counts as 2, and 16 here means sixteen
		// recommended games.
		assertEquals(16, titles(a).split(";").length);

		// drag the list up past its end
		ListView list = (ListView) a.findViewById(R.id.search_listview);
		// Selecting the last row scrolls the list to its end, so the drag below pulls past the
		// end.
		list.setSelection(list.getCount() - 1);
		View root = a.getWindow().getDecorView();
		// A fixed 480×800 measure and layout give the list a real height, because the drag
		// coordinates are taken from getHeight().
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		// The finger moves from 10 px above the list's bottom to 310 px above it, a 300 px drag
		// upward.
		Host.drag(list, list.getHeight() - 10, list.getHeight() - 310, 0);
		// The drag must have asked the server for the next page with these limit values, and the
		// recorded requests are printed if it did not.
		assertTrue(StubServer.requests().toString(), Host.requested("type=list&limit=20,20"));
	}

	@Test
	public void openedWithKeywordShowsItsResults() {
		MySearchActivity a = open(new Intent().putExtra("searchContent", "三国"));
		assertEquals("三国群英传;", titles(a));
		assertTrue(shown(a).contains("三国群英传"));
		// With results for a keyword, the heading above the list changes to the found-games label.
		assertEquals("搜到的游戏:", text(a, R.id.tv_allplaying));
	}

	@Test
	public void typedKeywordIsSearchedByTheButton() {
		MySearchActivity a = open(new Intent());
		search(a, "龙之谷");
		assertEquals("龙之谷;", titles(a));
		assertTrue(shown(a).contains("龙之谷"));
		// The request carries the typed keyword percent-encoded in the URL.
		assertTrue(Host.requested("type=list&order=click&keyword=%E9%BE%99%E4%B9%8B%E8%B0%B7"));
	}

	@Test
	public void tappedHotKeywordIsSearched() {
		MySearchActivity a = open(new Intent());
		// Tapping hot keyword view 5 must fill the box with its word and search it, giving four
		// results.
		a.findViewById(R.id.tv_hot_search5).performClick();
		Host.settle();
		assertEquals("汉化", text(a, R.id.et_search));
		assertEquals(4, titles(a).split(";").length);
		assertTrue(titles(a), titles(a).contains("逆转裁判(汉化)"));
	}

	@Test
	public void typingShowsSuggestionsAndTappingOneSearchesIt() {
		MySearchActivity a = open(new Intent());
		AutoCompleteTextView box = (AutoCompleteTextView) a.findViewById(R.id.et_search);
		box.requestFocus();
		box.setText("仙");
		Host.settle();
		// A single typed character is enough to ask the server for suggestions of type=hot.
		assertTrue(Host.requested("/test/?type=hot&keyword=%E4%BB%99"));
		assertTrue(box.isPopupShowing());
		ListAdapter suggestions = box.getAdapter();
		assertEquals(2, suggestions.getCount());
		assertEquals("仙侠奇缘", suggestions.getItem(1));
		// AutoCompleteTextView keeps its drop-down in the private field mPopup, so reflection
		// fetches its list in order to click a suggestion the way a tap would.
		ListView dropDown = ((ListPopupWindow) ReflectionHelpers.getField(box, "mPopup")).getListView();
		// Position 1 is the second suggestion, the one checked just above.
		dropDown.performItemClick(suggestions.getView(1, null, dropDown), 1, 1);
		Host.settle();
		assertEquals("仙侠奇缘;", titles(a));
	}

	@Test
	public void searchesAreKeptInHistoryAndShownNextTime() {
		MySearchActivity a = open(new Intent());
		search(a, "赛车");
		// A second search, by hot keyword 8, so that two entries go into history.
		a.findViewById(R.id.tv_hot_search8).performClick();
		Host.settle();
		a.finish();
		// A fresh activity must show the earlier searches, so history outlives the first screen.
		MySearchActivity next = open(new Intent());
		AutoCompleteTextView box = (AutoCompleteTextView) next.findViewById(R.id.et_search);
		box.requestFocus();
		assertTrue(box.isPopupShowing());
		// Newest first: the hot-keyword search made second is listed before the typed one.
		assertEquals("僵尸", box.getAdapter().getItem(0));
		assertEquals("赛车", box.getAdapter().getItem(1));
	}

	@Test
	public void resultOpensItsDetails() {
		MySearchActivity a = open(new Intent().putExtra("searchContent", "宝石"));
		ListView list = (ListView) a.findViewById(R.id.search_listview);
		// Row 1 of the list is clicked, and the details screen must receive that game's id.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent next = Host.started(PlayDetailsActivity.class);
		assertEquals("1005", next.getStringExtra("gameId"));
	}

	@Test
	public void resultButtonDownloadsTheGame() {
		// Downloading needs the bound download service and mounted external storage, so both are
		// set up before the screen opens.
		Host.bindDownloadService();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MySearchActivity a = open(new Intent().putExtra("searchContent", "宝石"));
		ListView list = (ListView) a.findViewById(R.id.search_listview);
		View row = list.getChildAt(1);
		assertTrue(Host.texts(row).contains("下载"));
		// The button inside the row starts the download, not a click on the row itself.
		row.findViewById(R.id.item_loadpage_alldownloadlist).performClick();
		Host.settle();
		assertEquals("开始下载：宝石消除", ShadowToast.getTextOfLatestToast());
		// The game's apk must be fetched from the server.
		assertTrue(StubServer.requests().toString(), Host.requested("GET http://api.braronia.com/apk/com.example.gemcrush"));
	}

	@Test
	public void failedSearchIsRetriedByThePanel() {
		MySearchActivity a = open(new Intent());
		// With the server down, the search request fails and the error panel is shown.
		StubServer.stop();
		search(a, "龙之谷");
		assertTrue(shown(a).contains("网络失败，请重试！"));
		Host.startServer();
		// Once the server is back, the panel's button must resend the same keyword search and fill
		// the list.
		a.findViewById(R.id.load_more_btn).performClick();
		Host.settle();
		assertTrue(StubServer.requests().toString(), Host.requested("keyword=%E9%BE%99%E4%B9%8B%E8%B0%B7"));
		assertEquals("龙之谷;", titles(a));
	}

	@Test
	public void keywordWithoutResultShowsEmptyState() {
		MySearchActivity a = open(new Intent());
		search(a, "没有这个游戏");
		assertEquals("", titles(a));
		assertEquals(View.VISIBLE, a.findViewById(R.id.nosearchgame).getVisibility());
		// An unknown keyword leaves the list empty and shows the not-found view and message.
		assertTrue(shown(a).contains("没有找到您想要的游戏"));
	}

	@Test
	public void emptyBoxIsNotSearched() {
		MySearchActivity a = open(new Intent());
		// Two spaces count as an empty box.
		search(a, "  ");
		assertEquals("请输入要搜索的游戏", ShadowToast.getTextOfLatestToast());
		// This substring matches any keyword search, and opening without a keyword sends none, so
		// it checks that nothing was searched at all.
		assertFalse(Host.requested("order=click&keyword="));
	}
}
