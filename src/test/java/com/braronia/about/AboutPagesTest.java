/*
 * Robolectric tests of the web pages and the feedback screen. Each test starts the server through
 * Host and drives an activity with clicks or with direct calls on the WebViewClient the shadow
 * captured. It then checks loaded URLs, view visibility, toasts, DownloadManager requests and the
 * requests StubServer logged. The server is stopped after every test.
 */
package com.braronia.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.braronia.R;
import com.braronia.activity.AboutWebView;
import com.braronia.activity.FeedBackActivity;
import com.braronia.activity.MySearchActivity;
import com.braronia.activity.PersonCenterActivity;
import com.braronia.activity.SidePageActivity;
import com.braronia.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AboutPagesTest {

	/**
	 * The URL the tests expect AboutWebView to load when no gourl extra is given.
	 */
	private static final String ABOUT_PAGE = "http://bbs.gameportal.example/thread-281427-1-1.html";

	@Before
	public void start() {
		Host.startServer();
	}

	@After
	public void stop() {
		StubServer.stop();
	}

	/**
	 * Builds the activity through its full create, start and resume cycle and settles, so loading
	 * has begun before any check.
	 */
	private static AboutWebView about(Intent intent) {
		AboutWebView a = Robolectric.buildActivity(AboutWebView.class, intent).setup().get();
		Host.settle();
		return a;
	}

	private static WebView web(AboutWebView a) {
		return (WebView) a.findViewById(R.id.about_webview);
	}

	@Test
	public void topBarOpensAboutPageShownWhenLoaded() {
		PersonCenterActivity person = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
		Host.settle();
		person.findViewById(R.id.btn_feedback).performClick();
		Intent next = Host.started(AboutWebView.class);
		AboutWebView a = about(next);
		WebView web = web(a);
		assertEquals(ABOUT_PAGE, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, a.findViewById(R.id.about_progressBar).getVisibility());
		assertEquals(View.INVISIBLE, web.getVisibility());
		// Calls onPageFinished on the client the activity installed, because Robolectric's WebView
		// loads nothing and never reports it; the progress bar must then be gone and the page
		// visible.
		shadowOf(web).getWebViewClient().onPageFinished(web, ABOUT_PAGE);
		assertEquals(View.GONE, a.findViewById(R.id.about_progressBar).getVisibility());
		assertEquals(View.VISIBLE, web.getVisibility());
	}

	@Test
	public void gourlIsLoaded() {
		String page = "http://www.gameportal.example/news/3001.html";
		AboutWebView a = about(new Intent().putExtra("gourl", page));
		assertEquals(page, shadowOf(web(a)).getLastLoadedUrl());
	}

	@Test
	public void apkLinkGoesToDownloadManager() {
		AboutWebView a = about(new Intent());
		WebView web = web(a);
		WebViewClient client = shadowOf(web).getWebViewClient();
		String apk = "http://api.braronia.com/apk/com.example.gemcrush-1.2.0.apk";
		// Returning true means the WebView does not navigate: the apk URL becomes one
		// DownloadManager request instead, and the last loaded URL stays the about page.
		assertTrue(client.shouldOverrideUrlLoading(web, apk));
		DownloadManager dm = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(dm).getRequestCount());
		assertEquals(apk, shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
		assertEquals(ABOUT_PAGE, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void backButtonLeaves() {
		AboutWebView a = about(new Intent());
		a.findViewById(R.id.news_back_button).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void feedbackIsSentAndAcknowledged() {
		FeedBackActivity f = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		((EditText) f.findViewById(R.id.et_suggestContent)).setText("希望多些汉化游戏 & 礼包");
		f.findViewById(R.id.button_submit).performClick();
		Host.settle();
		// StubServer keeps every feedback text it received; the list must hold exactly the typed
		// text, including its ampersand.
		assertEquals("[希望多些汉化游戏 & 礼包]", StubServer.feedback().toString());
		assertEquals("非常感谢您的意见反馈！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyFeedbackIsRefused() {
		FeedBackActivity f = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		((EditText) f.findViewById(R.id.et_suggestContent)).setText("   ");
		f.findViewById(R.id.button_submit).performClick();
		Host.settle();
		assertEquals("请填写您的意见", ShadowToast.getTextOfLatestToast());
		// Whitespace-only text counts as empty: the refusal toast appears and no type=down request
		// is sent; the request log is the failure message.
		assertTrue(StubServer.requests().toString(), !Host.requested("type=down"));
	}

	@Test
	public void sidePageShowsPortalAndItsSearchMenu() {
		SidePageActivity s = Robolectric.buildActivity(SidePageActivity.class).setup().get();
		Host.settle();
		WebView web = (WebView) s.findViewById(R.id.webview);
		// The portal page is loaded on start; the search box then passes its text to
		// MySearchActivity as searchContent.
		assertEquals("http://m.examplesite.example/?show=0", shadowOf(web).getLastLoadedUrl());
		((EditText) s.findViewById(R.id.searchlocaltext)).setText("三国");
		s.findViewById(R.id.localbutton).performClick();
		Intent next = Host.started(MySearchActivity.class);
		assertEquals("三国", next.getStringExtra("searchContent"));
	}

	@Test
	public void sidePageRetryLoadsTheFailedPage() {
		SidePageActivity s = Robolectric.buildActivity(SidePageActivity.class).setup().get();
		Host.settle();
		WebView web = (WebView) s.findViewById(R.id.webview);
		String page = "http://m.examplesite.example/?show=1";
		// Reports a failed load of page; clicking the load_fail view must reload that same URL,
		// not the first one.
		shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "failed", page);
		s.findViewById(R.id.load_fail).performClick();
		assertEquals(page, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void sidePageOffersNewerVersion() {
		Host.bindDownloadService();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildActivity(SidePageActivity.class).setup();
		Host.settle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("新版本说明", shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("1.新增礼包中心"));
		// Confirming the update dialog must fetch the newer apk, which shows up as a GET in
		// StubServer's request log.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle();
		assertTrue(StubServer.requests().toString(), Host.requested("GET http://api.braronia.com/apk/com.braronia.activity-3.1.0.apk"));
	}
}
