/*
 * Checks the categories tab, PlayClassifyActivity, both inside MainActivity's tab host and built
 * on its own, against stub server data. byText walks the view tree depth first and returns the
 * first visible TextView with exactly the given text. game climbs from a title to its item view,
 * which tests click or search again for the action button, and requested checks that an exact GET
 * reached the server. Most tests start the server before opening, since the screen asks for its
 * categories as it opens; the failure test opens with the server stopped.
 */
package com.braronia.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.braronia.R;
import com.braronia.activity.MainActivity;
import com.braronia.activity.ManagerActivity;
import com.braronia.activity.MySearchActivity;
import com.braronia.activity.OneClassActivity2;
import com.braronia.activity.PlayClassifyActivity;
import com.braronia.activity.PlayDetailsActivity;
import com.braronia.host.Host;
import com.braronia.util.DownloadTracker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** The categories tab (PlayClassifyActivity): its list, its games, "更多", the top bar and the failure panel. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTabTest {

	private Activity activity;

	@After
	public void tearDown() {
		StubServer.stop();
	}

	private void open() {
		activity = Robolectric.buildActivity(PlayClassifyActivity.class).setup().get();
		Host.settle();
	}

	/** The shown TextView with exactly this text (the first one), or null. */
	static View byText(View v, String text) {
		// A view that is not VISIBLE hides its whole subtree, so a match inside it is never
		// returned.
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		// The loop runs only for a ViewGroup, so a leaf that does not match falls through to null.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = byText(((ViewGroup) v).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	private View game(String title) {
		return (View) byText(activity.getWindow().getDecorView(), title).getParent();
	}

	private static boolean requested(String url) {
		return StubServer.requests().contains("GET " + url);
	}

	@Test
	public void tabThreeShowsTheCategoriesWithTheirTopGames() {
		Host.startServer();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.settle();
		// Child 3 is the fourth tab, the categories tab.
		main.getTabHost().getTabWidget().getChildTabViewAt(3).performClick();
		Host.settle();
		Activity tab = main.getLocalActivityManager().getCurrentActivity();
		assertTrue(tab instanceof PlayClassifyActivity);
		// The tab asks for the 8 most-clicked games (limit=0,8&order=click).
		assertTrue(requested("http://api.gamebox.example/shouji/?limit=0,8&order=click"));
		List<String> texts = Host.texts(tab.getWindow().getDecorView());
		// The slice starts at the category name, so texts above it do not matter. The name and 更多
		// are followed by its games by player count, each with a 下载 button.
		int at = texts.indexOf("动作冒险");
		assertEquals(Arrays.asList("动作冒险", "更多", "星际突击", "下载", "极速赛车", "下载", "僵尸防线", "下载", "忍者跑酷", "下载"),
				texts.subList(at, at + 10));
	}

	@Test
	public void gameOpensItsDetails() {
		Host.startServer();
		open();
		game("极速赛车").performClick();
		Intent next = Host.started(PlayDetailsActivity.class);
		assertEquals("1003", next.getStringExtra("gameId"));
	}

	@Test
	public void gameButtonDownloadsOrOpens() {
		Host.startServer();
		// 僵尸防线 (1002) is installed and can be launched
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.zombieline";
		installed.applicationInfo = new ApplicationInfo();
		installed.applicationInfo.packageName = installed.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		// A ResolveInfo for the package's MAIN/LAUNCHER intent lets the app find an activity to
		// launch. Without it the button warns, as CategoryScreenTest checks.
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = installed.packageName;
		launcher.activityInfo.name = installed.packageName + ".Main";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(installed.packageName), launcher);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Host.bindDownloadService();
		// load runs after the package is registered, so the tracker can see the game as installed
		// when the screen opens.
		DownloadTracker.getInstance().load();
		open();

		((View) game("星际突击").getParent()).findViewById(R.id.game_item_action_button).performClick();
		assertEquals("开始下载：星际突击", ShadowToast.getTextOfLatestToast());
		Host.settle();
		assertTrue(StubServer.requests().toString(), requested("http://api.braronia.com/apk/com.example.galaxystrike-1.2.0.apk"));

		((View) game("僵尸防线").getParent()).findViewById(R.id.game_item_action_button).performClick();
		// The installed game's button starts the package's launcher activity instead of
		// downloading.
		assertEquals(installed.packageName, Host.nextStarted().getComponent().getPackageName());
	}

	@Test
	public void moreOpensTheCategoryScreen() {
		Host.startServer();
		open();
		byText(activity.getWindow().getDecorView(), "更多").performClick();
		Intent next = Host.started(OneClassActivity2.class);
		assertEquals("动作冒险", next.getStringExtra("classname"));
	}

	@Test
	public void searchBoxAndDownloadButtonOpenTheirScreens() {
		Host.startServer();
		open();
		EditText input = (EditText) activity.findViewById(R.id.et_search);
		input.performClick();
		Intent next = Host.started(MySearchActivity.class);
		// Tapping the box opens search with no searchContent extra, while the search button passes
		// the typed text.
		assertNull(next.getStringExtra("searchContent"));
		input.setText("三国");
		activity.findViewById(R.id.bt_search).performClick();
		assertEquals("三国", Host.nextStarted().getStringExtra("searchContent"));

		activity.findViewById(R.id.tv_downmanager).performClick();
		Host.started(ManagerActivity.class);
	}

	@Test
	public void failurePanelRetriesUntilTheCategoriesCome() {
		Host.startServer();
		// The server is stopped before the screen opens, so the first load fails and the failure
		// text shows instead of the categories.
		StubServer.stop();
		open();
		List<String> texts = Host.texts(activity.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("网络失败，请重试！"));
		assertFalse(texts.contains("动作冒险"));

		Host.startServer();
		activity.findViewById(R.id.load_more_btn).performClick();
		Host.settle();
		// After a successful retry through load_more_btn, the container is GONE and the categories
		// appear.
		assertEquals(View.GONE, activity.findViewById(R.id.container).getVisibility());
		assertTrue(Host.texts(activity.getWindow().getDecorView()).contains("动作冒险"));
	}
}
