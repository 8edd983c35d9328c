/*
 * Drives the login, register, password, collection, gift-code and person-centre screens under
 * Robolectric while StubServer answers their HTTP requests. Each test starts the server and clears
 * the logged-in user, so no login carries over between tests. Helpers type into fields and click,
 * then wait until StubServer has logged a new request before calling Host.settle. Assertions read
 * the request log, the latest toast, the texts gathered from the view tree, started intents and
 * UserManager's state.
 */
package com.braronia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.braronia.activity.AboutWebView;
import com.braronia.activity.FindPasswordActivity;
import com.braronia.activity.LoginActivity;
import com.braronia.activity.MainActivity;
import com.braronia.activity.MainStation_NewsActivity;
import com.braronia.activity.ManagerActivity;
import com.braronia.activity.MyCollecteActivity;
import com.braronia.activity.MyGameActivity;
import com.braronia.activity.MyLiBaoActivity;
import com.braronia.activity.MyMessageActivity;
import com.braronia.activity.PersonCenterActivity;
import com.braronia.activity.PlayDetailsActivity;
import com.braronia.activity.R;
import com.braronia.activity.RegisterActivity;
import com.braronia.host.Host;
import com.braronia.model.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import stubserver.StubServer;

/** The account screens of the person centre tab, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void start() {
		Host.startServer();
		// UserManager is a shared singleton, so it is cleared here for each test to begin logged
		// out whatever an earlier test did.
		UserManager.getInstance().clearUser();
	}

	@After
	public void stop() {
		StubServer.stop();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static List<String> texts(Activity a) {
		return Host.texts(a.getWindow().getDecorView());
	}

	private static String lastRequest() {
		List<String> r = StubServer.requests();
		// Gives an empty string when nothing was logged, so contains checks fail instead of
		// throwing.
		return r.isEmpty() ? "" : r.get(r.size() - 1);
	}

	/** Settles once a request has come in since `before` (the first one in a run may be slow). */
	private static void settleAfter(int before) {
		// Sleeps up to 50 times until the request count grows past before, and stops early if the
		// server is down because then no request will arrive; it settles in any case.
		for (int i = 0; i < 50 && StubServer.isRunning() && StubServer.requests().size() == before; i++) {
			Host.sleep(100);
		}
		Host.settle();
	}

	private static void click(Activity a, int id) {
		// The count is taken before the click so settleAfter can spot the request this click
		// causes.
		int before = StubServer.requests().size();
		a.findViewById(id).performClick();
		settleAfter(before);
	}

	private static Activity login(Intent intent, String phone, String password) {
		// Returns the login screen whether or not the login worked; callers check isFinishing to
		// tell success.
		Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		type(login, R.id.et_account, phone);
		type(login, R.id.et_password, password);
		click(login, R.id.bt_login);
		return login;
	}

	private static Activity open(Class<? extends Activity> screen) {
		// Counted before setup, because setup itself may send the screen's first request.
		int before = StubServer.requests().size();
		Activity a = Robolectric.buildActivity(screen).setup().get();
		settleAfter(before);
		return a;
	}

	/**
	 * Sends a GET straight to the server and discards the body; the tests use it to set up server
	 * data, such as a claimed gift or a registered phone, before a screen reads it.
	 */
	private static void fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			in.readAllBytes();
		}
	}

	@Test
	public void personCentreLoggedOut() {
		TabActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Tab index 4 is the person centre, as the next assertion checks.
		main.getTabHost().setCurrentTab(4);
		Host.settle();
		Activity pc = main.getLocalActivityManager().getCurrentActivity();
		assertEquals(PersonCenterActivity.class, pc.getClass());
		// Drains the recorded starts so that later nextStarted and started calls see only what the
		// clicks below start.
		while (Host.nextStarted() != null) {
			// drops what MainActivity started itself
		}
		assertTrue(texts(pc).contains("名称:未登录"));
		pc.findViewById(R.id.rl_my_game).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		pc.findViewById(R.id.rl_mycollet).performClick();
		// While logged out, the collection row starts no activity, unlike the message row below,
		// which opens MyLiBaoActivity.
		assertNull(Host.nextStarted());
		pc.findViewById(R.id.rl_my_message).performClick();
		Host.started(MyLiBaoActivity.class);
		pc.findViewById(R.id.btn_manager).performClick();
		Host.started(ManagerActivity.class);
		pc.findViewById(R.id.btn_feedback).performClick();
		Host.started(AboutWebView.class);
		assertEquals("登录", ((Button) pc.findViewById(R.id.btn_login)).getText().toString());
		pc.findViewById(R.id.btn_login).performClick();
		Host.started(LoginActivity.class);
	}

	@Test
	public void registerAsksCodeCountsDownAndRegisters() {
		Activity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(reg, R.id.et_phoneNumber, "13900000001");
		click(reg, R.id.bt_getAuthCode);
		assertTrue(lastRequest().contains("type=user&class=sendsms&phone=13900000001"));
		assertEquals("验证码已发送，请注意查收", ShadowToast.getTextOfLatestToast());
		// The button label carries a countdown in brackets; the pattern accepts 0 to 59 because
		// the exact second depends on when the check runs.
		assertTrue(texts(reg).toString(), texts(reg).toString().matches(".*获取验证码\\([1-5]?[0-9]\\).*"));
		// StubServer.smsCode returns the code it issued for this phone, so the test needs no fixed
		// value.
		type(reg, R.id.et_authCode, StubServer.smsCode("13900000001"));
		type(reg, R.id.et_password, "abcdef");
		click(reg, R.id.bt_register);
		assertTrue(lastRequest().contains("class=reqister&phone=13900000001&password=abcdef"));
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertTrue(reg.isFinishing());
		// The new account must then log in, which shows as a finishing login screen.
		assertTrue(login(null, "13900000001", "abcdef").isFinishing());
	}

	@Test
	public void loginKeepsAccountAndPersonCentreShowsUser() {
		ActivityController<PersonCenterActivity> ctl = Robolectric.buildActivity(PersonCenterActivity.class).setup();
		PersonCenterActivity pc = ctl.get();
		pc.findViewById(R.id.btn_login).performClick();
		Intent asked = Host.nextStarted();
		// The person centre is paused and stopped, as it would be under the login screen, so the
		// later restart goes through its return path.
		ctl.pause().stop();
		Activity login = login(asked, "13800138000", "123456");
		assertTrue(lastRequest().contains("type=user&class=login&phone=13800138000&password=123456"));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("13800138000", login.getSharedPreferences("config", Context.MODE_PRIVATE).getString("account", null));
		assertEquals("游园老玩家", UserManager.getInstance().getUser().getUserName());
		assertTrue(login.isFinishing());
		// Delivers the login screen's result code and intent to the person centre as the result of
		// the asked intent.
		shadowOf(pc).receiveResult(asked, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		int before = StubServer.requests().size();
		// After the restart the person centre must show the user and request the avatar, which is
		// the last request checked below.
		ctl.restart().start().resume();
		settleAfter(before);
		assertTrue(texts(pc).toString(), texts(pc).containsAll(List.of("名称:游园老玩家", "等级:5", "退出")));
		assertTrue(lastRequest().contains("/img/avatar-13800138000"));
	}

	@Test
	public void loginLinksOpenRegisterAndFindPassword() {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.bt_register).performClick();
		Host.started(RegisterActivity.class);
		login.findViewById(R.id.tv_forgot_password).performClick();
		Host.started(FindPasswordActivity.class);
	}

	private static Activity findPassword(Activity login, String original, String password, String again) {
		login.findViewById(R.id.tv_forgot_password).performClick();
		// FindPasswordActivity is built from the intent the click on the login screen recorded, so
		// it gets whatever extras that screen added.
		Activity find = Robolectric.buildActivity(FindPasswordActivity.class, Host.started(FindPasswordActivity.class)).setup().get();
		type(find, R.id.originalpassword, original);
		type(find, R.id.newpassword, password);
		type(find, R.id.newpassword_, again);
		click(find, R.id.submit_btn);
		return find;
	}

	@Test
	public void findPasswordChangesThePassword() {
		// Logs in first, and the change request must carry the phone, the old password and the new
		// one.
		Activity find = findPassword(login(null, "13800138000", "123456"), "123456", "654321", "654321");
		assertTrue(lastRequest().contains("class=findpassword&phone=13800138000&password=123456&newpassword=654321"));
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(find.isFinishing());
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A fresh login screen must prefill the changed password; after that, the old password
		// fails and the new one works.
		assertEquals("654321", ((EditText) login.findViewById(R.id.et_password)).getText().toString());
		assertFalse(login(null, "13800138000", "123456").isFinishing());
		assertTrue(login(null, "13800138000", "654321").isFinishing());
	}

	@Test
	public void findPasswordRefusesMismatchAndWrongOriginal() {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Without a login, the screen stays open and shows the log-in-first toast.
		assertFalse(findPassword(login, "123456", "654321", "654321").isFinishing());
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		login = login(null, "13800138000", "123456");
		int before = StubServer.requests().size();
		assertFalse(findPassword(login, "123456", "654321", "654320").isFinishing());
		assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
		// A mismatch of the two new passwords is caught on the device, because the request count
		// does not change.
		assertEquals(before, StubServer.requests().size());
		// A wrong original password does reach the server, and the server's error text becomes the
		// toast.
		assertFalse(findPassword(login, "000000", "654321", "654321").isFinishing());
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myGamesListsCollectedGamesAndOpensDetails() {
		login(null, "13800138000", "123456");
		Activity games = open(MyGameActivity.class);
		assertTrue(lastRequest(), StubServer.requests().toString()
				.contains("class=collect&action=get&addtype=game&phone=13800138000&password=123456"));
		assertTrue(texts(games).toString(), texts(games).containsAll(List.of("宝石消除", "三国群英传")));
		ListView list = (ListView) games.findViewById(R.id.mylistview);
		// Clicks row 1, the second game, whose id must arrive in PlayDetailsActivity as gameId.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent next = Host.started(PlayDetailsActivity.class);
		assertEquals("1009", next.getStringExtra("gameId"));
	}

	@Test
	public void myCollectionsListsArticlesAndOpensReader() {
		login(null, "13800138000", "123456");
		Activity collect = open(MyCollecteActivity.class);
		assertTrue(texts(collect).toString(), texts(collect).contains("三国群英传新版本今日上线"));
		ListView list = (ListView) collect.findViewById(R.id.mylistview);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent next = Host.started(MainStation_NewsActivity.class);
		assertEquals("3001", next.getStringExtra("id"));
	}

	@Test
	public void myGiftCodesListsKeysOfThisDeviceWithCopy() throws Exception {
		// Claims gift 503 over plain HTTP first, so the list has exactly one key to show.
		fetch("http://api.mobilegames.example/shouji/?type=lingqu&id=503");
		Activity libao = open(MyLiBaoActivity.class);
		assertTrue(lastRequest().contains("type=cdkey&imei="));
		ListView list = (ListView) libao.findViewById(R.id.mylistview);
		assertEquals(1, list.getCount());
		// The key is read from the adapter item because the server issues it, so the test cannot
		// know it in advance.
		String key = ((com.braronia.model.ArticleItem) list.getItemAtPosition(0)).key;
		assertTrue(texts(libao).toString(), texts(libao).containsAll(List.of("仙侠奇缘首发礼包", key, "复制")));
		list.getChildAt(0).findViewById(R.id.item_copy).performClick();
		ClipboardManager clip = (ClipboardManager) libao.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copy button must put exactly that key on the clipboard.
		assertEquals(key, clip.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myMessagePageOpensTitled() {
		Activity message = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		// The whole screen holds exactly one text, its title.
		assertEquals(List.of("我的游戏"), texts(message));
	}

	@Test
	public void wrongPasswordShowsServerMessageAndStaysLoggedOut() {
		// The server refuses this password; its message becomes the toast, no user is stored and
		// the screen stays open.
		Activity login = login(null, "13800138000", "1234567");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(UserManager.getInstance().isEmpty());
		assertFalse(login.isFinishing());
	}

	@Test
	public void registerRefusesEmptyFieldsAndWrongCode() {
		Activity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		reg.findViewById(R.id.bt_register).performClick();
		assertEquals("请输入正确的注册信息", ShadowToast.getTextOfLatestToast());
		// Empty fields are refused before any request is sent.
		assertTrue(StubServer.requests().isEmpty());
		type(reg, R.id.et_phoneNumber, "13900000002");
		click(reg, R.id.bt_getAuthCode);
		type(reg, R.id.et_authCode, "000000");
		type(reg, R.id.et_password, "abcdef");
		click(reg, R.id.bt_register);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(reg.isFinishing());
		// With the server stopped, the request cannot connect, and that must show as the
		// connection-failure toast.
		StubServer.stop();
		click(reg, R.id.bt_register);
		assertEquals("服务器连接失败，请重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyListsShowTheirTips() throws Exception {
		// Registers a new phone directly over HTTP, so the account has no games, articles or gift
		// codes.
		fetch("http://api.gamebox.example/shouji/?type=user&class=sendsms&phone=13900000003");
		fetch("http://api.gamebox.example/shouji/?type=user&class=reqister&phone=13900000003&password=abcdef&code="
				+ StubServer.smsCode("13900000003"));
		login(null, "13900000003", "abcdef");
		// Each empty list shows its own tip text in place of rows.
		assertTrue(texts(open(MyGameActivity.class)).contains("还没有收藏的游戏"));
		assertTrue(texts(open(MyCollecteActivity.class)).contains("还没有收藏的文章"));
		assertTrue(texts(open(MyLiBaoActivity.class)).contains("还没有领取的礼包"));
	}

	@Test
	public void collectionsRetryAsksForArticlesAgain() {
		login(null, "13800138000", "123456");
		// Stopping the server before the screen opens makes the first load fail and show the retry
		// text; after the restart, the load_more_btn click must fetch the articles.
		StubServer.stop();
		Activity collect = open(MyCollecteActivity.class);
		assertTrue(texts(collect).toString(), texts(collect).contains("网络失败，请重试！"));
		Host.startServer();
		click(collect, R.id.load_more_btn);
		assertTrue(texts(collect).toString(), texts(collect).contains("三国群英传新版本今日上线"));
	}

	@Test
	public void logoutClearsUserAndAsksLoginAgain() {
		login(null, "13800138000", "123456");
		Activity pc = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
		assertEquals("退出", ((Button) pc.findViewById(R.id.btn_login)).getText().toString());
		// When logged in, the same button logs out: the user is cleared and the open screen
		// switches back to its logged-out texts.
		pc.findViewById(R.id.btn_login).performClick();
		assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
		assertTrue(UserManager.getInstance().isEmpty());
		assertTrue(texts(pc).containsAll(List.of("名称:未登录", "登录")));
		pc.findViewById(R.id.rl_my_game).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
	}
}
