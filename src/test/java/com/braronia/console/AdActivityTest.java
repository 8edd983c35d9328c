/*
 * Checks AdActivity, which loads the gourl extra into its WebView and handles link taps and failed
 * loads through its WebViewClient. The tests call that client directly: shouldOverrideUrlLoading
 * for a page link and for an .apk link, onReceivedError for a failed load, and onPageStarted
 * before going back. The retry test builds the activity twice, leaving once by the on-screen back
 * button and once by the system Back.
 */
package com.braronia.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braronia.R;
import com.braronia.activity.AdActivity;
import com.braronia.host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The ad page: a WebView on the ad's address. */
@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {

	@After
	public void stopServer() {
		StubServer.stop();
	}

	@Test
	public void showsTheAdPageSendsApkLinksToTheDownloadManagerAndBackLeaves() {
		Host.startServer();
		String page = "http://www.gameportal.example/game/1005.html";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdActivity.class).putExtra("gourl", page);
		AdActivity activity = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
		Host.settle();
		WebView web = (WebView) activity.findViewById(R.id.webview);
		assertEquals(page, shadowOf(web).getLastLoadedUrl());

		// a tapped link: pages open in place, an .apk goes to the system's download manager
		String other = "http://www.gameportal.example/game/1001.html";
		// A page link loads in the same WebView.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, other);
		assertEquals(other, shadowOf(web).getLastLoadedUrl());
		String apk = "http://api.braronia.com/apk/com.example.gemcrush-1.0.apk";
		// An .apk link becomes exactly one DownloadManager request for that URL, with a 正在下载
		// toast.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, apk);
		DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(dm).getRequestCount());
		assertEquals(apk, shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
		assertEquals("正在下载", ShadowToast.getTextOfLatestToast());

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void retryLoadsTheFailedPageAndBackLeavesWithoutHistory() {
		Host.startServer();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdActivity.class)
				.putExtra("gourl", "http://www.gameportal.example/game/1005.html");
		String other = "http://www.gameportal.example/game/1001.html";
		// 0 marks the round that uses onBackPressed instead of clicking a view.
		for (int back : new int[] { R.id.news_back_button, 0 }) {
			AdActivity activity = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
			WebView web = (WebView) activity.findViewById(R.id.webview);
			WebViewClient client = shadowOf(web).getWebViewClient();
			client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "failed", other);
			// A failed load swaps in the bundled error page. The testload button then loads the
			// URL that failed, not the start URL.
			assertEquals("file:///android_asset/error.html", shadowOf(web).getLastLoadedUrl());
			activity.findViewById(R.id.testload).performClick();
			assertEquals(other, shadowOf(web).getLastLoadedUrl());

			// a page other than the start page with nothing behind it
			client.onPageStarted(web, other, null);
			// With no history behind a page other than the start page, both ways of going back
			// finish the activity.
			shadowOf(web).setCanGoBack(false);
			if (back != 0)
				activity.findViewById(back).performClick();
			else
				activity.onBackPressed();
			assertTrue(activity.isFinishing());
		}
	}
}
