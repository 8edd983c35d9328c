/*
 * Drives the app from its loading screen to the main screen under Robolectric, with the stub
 * server started and the download service bound before each test and the server stopped after it.
 * openMain builds LoadingActivity and polls for the intent it starts, then builds MainActivity
 * from that same intent, so the main screen gets whatever the loading screen passed it. The tests
 * check the tab host, the update dialog and the request behind it, and the Back key's quit dialog.
 */
package com.braronia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.braronia.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/**
 * The start of the app: the loading screen, the main screen's five tabs, its update check and
 * its Back key.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		Host.startServer();
		Host.bindDownloadService();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	private MainActivity openMain() {
		Intent next = null;
		Robolectric.buildActivity(LoadingActivity.class).setup();
		// At most 50 rounds of a 100 ms sleep plus settling, about five seconds of sleep. The loop
		// stops at the first started intent, and a null after the last round fails the
		// assertNotNull below.
		for (int i = 0; i < 50 && next == null; i++) {
			Host.sleep(100);
			Host.settle(100);
			next = Host.nextStarted();
		}
		assertNotNull("the loading screen opens the main screen", next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		Host.settle();
		return main;
	}

	@Test
	public void loadingOpensMainWithFiveTabsAndTheNewsTabFilled() {
		MainActivity main = openMain();
		assertEquals(5, main.getTabHost().getTabWidget().getTabCount());
		// Index 2 is the third of the five tabs, the one selected at start; it holds
		// ZhuZhanActivity, whose news text is then looked for in the whole window.
		assertEquals(2, main.getTabHost().getCurrentTab());
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof ZhuZhanActivity);
		assertTrue(Host.texts(main.getWindow().getDecorView()).contains("三国群英传新版本今日上线"));
	}

	@Test
	public void updateCheckOffersTheNewerVersion() {
		openMain();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
		assertTrue(StubServer.requests().toString().contains("POST http://api.gamebox.example/shouji/?type=apk"));
	}

	@Test
	public void backAsksToQuit() {
		// Built directly, without the loading screen's intent, because only the key handling is
		// checked.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The reset drops any dialog shown while the screen was set up, such as an update offer,
		// so the dialog read below can only come from the Back key.
		ShadowAlertDialog.reset();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertEquals("退出提示", shadowOf(dialog).getTitle().toString());
	}
}
