/*
 * Runs the app's start once under Robolectric. It starts the server and binds the download service
 * through Host, then sets up LoadingActivity and waits for it to start another activity. From that
 * intent it builds MainActivity, prints every text on its screen and saves a screenshot.
 */
package com.braronia;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.braronia.activity.LoadingActivity;
import com.braronia.activity.MainActivity;
import com.braronia.host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The start: does what Android and the host would do and no more. Run it with
 * mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@After
	public void stopServer() {
		StubServer.stop();
	}

	@Test
	public void start() throws Exception {
		Host.startServer();
		Host.bindDownloadService();
		Robolectric.buildActivity(LoadingActivity.class).setup();
		Intent next = null;
		// Polls up to 50 rounds of sleeping and settling, and stops as soon as an activity start
		// has been recorded.
		for (int i = 0; i < 50 && next == null; i++) {
			Host.sleep(100);
			Host.settle(200);
			next = Host.nextStarted();
		}
		assertNotNull("LoadingActivity opens MainActivity", next);
		// MainActivity is built from the recorded intent, so it gets whatever extras
		// LoadingActivity put in.
		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		Host.settle();
		System.out.println("== " + main.getClass().getSimpleName() + " shows:");
		for (String text : Host.texts(main.getWindow().getDecorView())) {
			System.out.println(text);
		}
		Host.screenshot(main, "target/screen.png");
		System.out.println("== wrote target/screen.png");
	}
}
