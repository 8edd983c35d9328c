/*
 * Checks the polling service, which reads its start time from the "currenttime" key of the
 * "pertime" preferences and asks the stub server for news since then. poll() writes that time,
 * starts the service and waits until the server has recorded the matching type=newmsg request. The
 * tests then read the posted notifications and the saved time. The first test also checks that
 * opening MainActivity starts the service, and that the notification opens the details of the
 * announced game.
 */
package com.braronia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.braronia.activity.MainActivity;
import com.braronia.activity.PlayDetailsActivity;
import com.braronia.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The push poll: MainActivity starts PollingService, which asks type=newmsg with the time it saved
 * and notifies of a new record.
 */
@RunWith(RobolectricTestRunner.class)
public class PollingServiceTest {

	/**
	 * The Robolectric application, shared by the preferences, started-service queue and
	 * notification manager lookups.
	 */
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Host.startServer();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void mainActivityStartsPollingWhichNotifiesOfANewGame() {
		Host.bindDownloadService();
		Robolectric.buildActivity(MainActivity.class).setup();
		List<String> services = new ArrayList<String>();
		// Drains the queue of services started by the activity, since getNextStartedService
		// returns null once it is empty.
		for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
			services.add(i.getComponent().getClassName());
		}
		assertTrue(services.contains(PollingService.class.getName()));

		poll(1401000000L);
		assertEquals(1, notifications().size());
		Notification notification = notifications().getAllNotifications().get(0);
		// The new record's text becomes the notification title, and tapping it opens the details
		// of game 1011.
		assertEquals("龙之谷今日公测", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(PlayDetailsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("1011", open.getStringExtra("gameId"));
		// After reporting a record, the saved time must move past the one the poll asked with.
		assertTrue(savedTime() > 1401000000L);
	}

	@Test
	public void pollingWithNothingNewShowsNothing() {
		poll(1500000000L);
		assertEquals(0, notifications().size());
		// With nothing new, there is no notification and the saved time stays as it was.
		assertEquals(1500000000L, savedTime());
	}

	/** Starts the service with the time last saved, and lets its first poll answer. */
	private void poll(long since) {
		// commit() writes synchronously, so the service reads this value when it starts.
		app.getSharedPreferences("pertime", Context.MODE_PRIVATE).edit().putLong("currenttime", since).commit();
		Robolectric.buildService(PollingService.class).create().startCommand(0, 1);
		// The trailing '&' ends the match at the value, so for since = 1401000000 a request for
		// begindate=14010000001 would not count.
		String asked = "/shouji/?type=newmsg&begindate=" + since + "&";
		// Waits at most 50 rounds of Host.settle(200) for the request, and the assert after it
		// fails if it never came.
		for (int i = 0; i < 50 && !StubServer.requests().toString().contains(asked); i++) {
			Host.settle(200);
		}
		assertTrue(StubServer.requests().toString().contains(asked));
		// One more settle, so the server's answer is handled before the caller checks
		// notifications and the saved time.
		Host.settle();
	}

	private long savedTime() {
		return app.getSharedPreferences("pertime", Context.MODE_PRIVATE).getLong("currenttime", 0);
	}

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}
}
