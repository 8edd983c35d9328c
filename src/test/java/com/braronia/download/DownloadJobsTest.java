/*
 * Follows downloads from a game button through the download service to the notification, the
 * download manager's four tabs and the download record after a simulated restart. Outcomes are
 * read from three places: the broadcasts received on the basttest action, the record's status in
 * DownloadDatabase, and the notification's and manager's views. setUp mounts storage, starts the
 * server, binds the service and registers the receiver that fills broadcasts. clickHeldGameButton
 * serves an APK from a local HttpServer that stops partway until the shared release latch opens,
 * which keeps a download running for the pause, resume and cancel tests. await spins the main
 * looper between checks, because the service posts its callbacks there from its download threads.
 */
package com.braronia.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braronia.R;
import com.braronia.activity.MainActivity;
import com.braronia.activity.ManagerActivity;
import com.braronia.activity.MySearchActivity;
import com.braronia.activity.PlayClassifyActivity;
import com.braronia.activity.PlayDetailsActivity;
import com.braronia.host.Host;
import com.braronia.model.DownloadDatabase;
import com.braronia.model.GameInfo;
import com.braronia.model.GameItemView;
import com.braronia.util.DownloadDbHelper;
import com.braronia.util.ImageLoader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * Downloads from a game button through the download service, the notification's buttons, the
 * download manager's four tabs, and the download list after a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {
	/**
	 * Download URL of game 1001, the first game button on the category screen.
	 */
	private static final String APK = "http://api.braronia.com/apk/com.example.galaxystrike-1.2.0.apk";

	private Application app;
	/**
	 * Filled by the receiver registered in setUp, in arrival order; last() and progressOf read it.
	 */
	private final List<Intent> broadcasts = new ArrayList<Intent>();
	/**
	 * One latch for all held responses in a test. Counting it down lets every held APK finish, and
	 * a latch cannot be closed again.
	 */
	private final CountDownLatch release = new CountDownLatch(1);
	/**
	 * Created on the first held download of a test and reused for the second, with one context per
	 * game id.
	 */
	private HttpServer held;
	/**
	 * The intent most recently found by awaitStarted, normally the installer for the finished APK.
	 */
	private Intent started;
	/**
	 * Every task a test created, collected so tearDown can stop each task's speed monitor; a set
	 * keeps each task once.
	 */
	private final Set<DownloadTask> tasks = new HashSet<DownloadTask>();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Host.startServer();
		Host.bindDownloadService();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				broadcasts.add(intent);
			}
		}, new IntentFilter("com.braronia.download.basttest"));
	}

	@After
	public void tearDown() {
		// A task's speed timer outlives a finished or stopped download and posts to the main looper
		// every second; stopped here so that later tests' main looper falls quiet.
		for (DownloadTask task : tasks) {
			((DownloadEventRelay) ReflectionHelpers.getField(task, "eventRelay")).speedMonitor.stop();
		}
		// Opening the latch before stopping the server lets handler threads blocked in
		// release.await write out and close.
		release.countDown();
		if (held != null) {
			held.stop(0);
		}
		Host.downloadsEnded();
		StubServer.stop();
	}

	@Test
	public void gameButtonDownloadsTheApkRecordsItAndOpensTheInstaller() throws Exception {
		// The download goes to external storage and, on finishing, opens the installer.
		clickFirstGameButton();
		awaitStarted();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("application/vnd.android.package-archive", started.getType());
		File apk = new File(started.getData().getPath());
		assertTrue(apk.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
		assertTrue(apk.length() > 0);
		assertTrue(StubServer.requests().contains("GET " + APK));
		// The highest progress broadcast must reach 100, the last broadcast must be downfinished,
		// and the record's status must be 0, which is done.
		assertEquals(100, progressOf("1001"));
		assertEquals("downfinished", last().getStringExtra("downmsgtype"));
		assertEquals(0, status("1001"));
	}

	@Test
	public void notificationShowsProgressAndItsButtonPausesAndResumes() throws Exception {
		clickHeldGameButton();
		// Progress is read before the notification so that its text can be compared with the
		// latest percentage broadcast.
		int percent = progressOf("1009");
		Notification notification = onlyNotification();
		// The ongoing flag keeps a running download's notification from being swiped away.
		assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		// The RemoteViews are inflated into real views so that their texts and button can be
		// checked and clicked.
		View shown = notification.contentView.apply(app, null);
		assertTrue(Host.texts(shown).contains(percent + "%"));

		shown.findViewById(R.id.switch_state).performClick();
		await(() -> "pause".equals(last().getStringExtra("downmsgtype")));
		assertEquals(2, status("1009"));

		// Releasing first means the resumed download can run to the end, and awaitStarted then
		// sees the installer.
		release.countDown();
		shown.findViewById(R.id.switch_state).performClick();
		awaitStarted();
		assertEquals(0, status("1009"));
	}

	@Test
	public void eachNotificationButtonPausesItsOwnGame() throws Exception {
		clickHeldGameButton();
		clickHeldGameButton("1011", "龙之谷");
		// Task 0 is taken to be 1009's, the first clicked; pausing through that task's
		// notification must pause only 1009 and leave 1011 at status 1.
		int first = ((DownloadTask) DownloadManager2.getTasks().get(0)).taskId;
		notifications().getNotification(first).contentView.apply(app, null).findViewById(R.id.switch_state).performClick();
		await(() -> status("1009") == 2);
		assertEquals(1, status("1011"));
	}

	@Test
	public void resumedTaskIsRecordedAsRunning() throws Exception {
		clickHeldGameButton();
		ManagerActivity manager = openManager();
		View button = onlyNotification().contentView.apply(app, null).findViewById(R.id.switch_state);
		// The manager's row pauses the download first; the broadcast wait makes sure the pause has
		// been carried out.
		manager.findViewById(R.id.layout_container).performClick();
		await(() -> "pause".equals(last().getStringExtra("downmsgtype")));
		// resumed in the manager, the notification's button pauses it
		manager.findViewById(R.id.layout_container).performClick();
		button.performClick();
		// The manager showing the start label proves the notification button paused a task that
		// the manager had resumed.
		await(() -> shows(manager, "开始"));
		// resumed from the notification, the record says so at once
		button.performClick();
		// One idle of the main looper is enough for the resume to be written to the record as
		// status 1.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, status("1009"));
	}

	@Test
	public void detailsButtonFollowsAPauseFromTheNotification() throws Exception {
		clickHeldGameButton();
		Activity details = Robolectric.buildActivity(PlayDetailsActivity.class,
				new Intent(app, PlayDetailsActivity.class).putExtra("gameId", "1009")).setup().get();
		TextView text = (TextView) details.findViewById(R.id.downtext);
		onlyNotification().contentView.apply(app, null).findViewById(R.id.switch_state).performClick();
		// The details screen, opened before the pause, must update its label to continue on its
		// own, and one click then switches it back to pause.
		await(() -> "继续下载".equals(text.getText().toString()));
		details.findViewById(R.id.download_btn).performClick();
		assertEquals("暂停下载", text.getText().toString());
	}

	@Test
	public void tappingTheNotificationOpensTheManager() throws Exception {
		clickHeldGameButton();
		// The notification's content intent is replayed into MainActivity, which starts the
		// manager.
		Intent tap = shadowOf(onlyNotification().contentIntent).getSavedIntent();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, tap).setup();
		Host.started(ManagerActivity.class);
		// Delivering the same intent to the running MainActivity as a new intent selects tab 4.
		main.newIntent(tap);
		assertEquals(4, main.get().getTabHost().getCurrentTab());
	}

	@Test
	public void downloadingTabShowsProgressPausesAndResumes() throws Exception {
		clickHeldGameButton();
		ManagerActivity manager = openManager();
		assertTrue(shows(manager, "三国群英传", "暂停"));
		// The manager's progress bar must match the highest progress broadcast.
		assertEquals(progressOf("1009"), ((ProgressBar) manager.findViewById(R.id.progress_download_bar)).getProgress());

		manager.findViewById(R.id.layout_container).performClick();
		await(() -> "pause".equals(last().getStringExtra("downmsgtype")));
		assertTrue(shows(manager, "开始"));
		assertEquals(2, status("1009"));

		release.countDown();
		manager.findViewById(R.id.layout_container).performClick();
		awaitStarted();
		// Once finished, the download leaves the downloading tab; tv_one, the downloaded tab, then
		// shows it with the install label.
		assertEquals(0, list(manager).getAdapter().getCount());
		manager.findViewById(R.id.tv_one).performClick();
		Host.settle();
		assertTrue(shows(manager, "三国群英传", "安装"));
	}

	@Test
	public void longPressOnADownloadingGameCancelsIt() throws Exception {
		clickHeldGameButton();
		ManagerActivity manager = openManager();
		ListView list = list(manager);
		// The long-click listener is called directly with position 0, the held game's row.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		confirm();
		assertEquals(0, list.getAdapter().getCount());
		// Cancelling removes the record (-2), clears the notification and opens no installer.
		assertEquals(-2, status("1009"));
		assertTrue(notifications().getAllNotifications().isEmpty());
		assertNull(Host.nextStarted());
	}

	@Test
	public void downloadedTabInstallsAndLongPressDeletesTheRecordAndFile() throws Exception {
		clickFirstGameButton();
		awaitStarted();
		File apk = new File(started.getData().getPath());
		ManagerActivity manager = openManager(R.id.tv_one);
		assertTrue(shows(manager, "星际突击", "安装"));
		ListView list = list(manager);
		list.performItemClick(list.getChildAt(0), 0, 0);
		// Clicking the downloaded row opens the installer for the same APK path.
		assertEquals(apk.getPath(), Host.nextStarted().getData().getPath());

		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		confirm();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(-2, status("1001"));
		// Deleting the row also deletes the APK file from storage.
		assertFalse(apk.exists());
		// downloaded again, it is recorded again
		clickFirstGameButton();
		awaitStarted();
		// Downloading the game again writes a fresh record, and its status is 0 once finished.
		assertEquals(0, status("1001"));
	}

	@Test
	public void deletingARowKeepsEachRowsOwnProgressAndStatus() throws Exception {
		DownloadDbHelper db = new DownloadDbHelper(app);
		for (int i = 1; i <= 12; i++) {
			// Twelve records for games 3001 to 3012, each given 4096 and i × 5 (5 to 60), the
			// progress figure the rows are later checked against.
			db.insertDownload(String.valueOf(3000 + i), "下载游戏" + i, "http://api.braronia.com/apk/g" + i + ".apk",
					"/sdcard/g" + i + ".apk", "1.0", "icon", 4096, i * 5, "com.example.g" + i);
		}
		ManagerActivity manager = openManager();
		ListView list = list(manager);
		// Selecting the last row scrolls the list, so its first visible position is above 0, as
		// the next assertion requires.
		list.setSelection(11);
		shadowOf(Looper.getMainLooper()).idle();
		int first = list.getFirstVisiblePosition();
		assertTrue(first > 0);
		// the first row in sight is deleted, and the rows below it move up
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), first, 0);
		confirm();
		// the first download, now out of sight, fails
		app.sendBroadcast(new Intent("com.braronia.download.basttest").putExtra("gameid", "3001")
				.putExtra("downmsgtype", "downerr"));
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			String name = ((TextView) row.findViewById(R.id.text_game_name)).getText().toString();
			// A row's name such as 下载游戏7 gives "7" from index 4, so its bar must show 7 × 5 = 35.
			assertEquals(name, Integer.parseInt(name.substring(4)) * 5,
					((ProgressBar) row.findViewById(R.id.progress_download_bar)).getProgress());
		}
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Back at the top, 3001's row shows the retry label from the error broadcast.
		assertTrue(Host.texts(list.getChildAt(0)).containsAll(java.util.Arrays.asList("下载游戏1", "重试")));
	}

	@Test
	public void installedTabListsTheAppsAndUninstalls() throws Exception {
		// install registers the package with the given label and version name.
		install("com.example.galaxystrike", "星际突击", "1.0.0");
		ManagerActivity manager = openManager(R.id.tv_trhee);
		View row = row(manager, "星际突击");
		assertTrue(Host.texts(row).contains("卸载"));
		row.findViewById(R.id.layout_update_item).performClick();
		// Uninstalling asks for confirmation, and the confirm sends ACTION_DELETE with a package
		// URI.
		confirm();
		Intent uninstall = Host.nextStarted();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.example.galaxystrike", uninstall.getDataString());
	}

	@Test
	public void updatesTabAsksForNewerVersionsAndUpgrades() throws Exception {
		install("com.example.galaxystrike", "星际突击", "1.0.0");
		ManagerActivity manager = openManager(R.id.tv_four);
		// The updates tab POSTs the installed list to the apk endpoint; imei is null in this
		// environment.
		assertTrue(StubServer.requests().contains("POST http://api.gameportal.example/shouji/?type=apk&imei=null"));
		View row = row(manager, "星际突击");
		// The row shows the installed version, an arrow, the newer version, and the update label.
		assertTrue(Host.texts(row).containsAll(java.util.Arrays.asList("1.0.0->1.2.0", "更新")));
		row.findViewById(R.id.layout_update_item).performClick();
		// Clicking update downloads the same APK as game 1001's button and opens the installer.
		awaitStarted();
		assertTrue(StubServer.requests().contains("GET " + APK));
	}

	@Test
	public void updatesTabWithoutNewerVersionsOrAnswerStopsWaiting() {
		install("com.example.galaxystrike", "星际突击", "1.2.0");
		// The app's own package is installed as well, alongside the game that is already at its
		// newest version.
		install(app.getPackageName(), "掌上游园", "3.1.0");
		assertUpdatesTabShows("没有待更新的游戏");
		StubServer.stop();
		// With the server stopped, the tab must still stop waiting and show its error text.
		assertUpdatesTabShows("更新游戏错误");
	}

	@Test
	public void searchButtonOpensSearch() {
		ManagerActivity manager = openManager();
		manager.findViewById(R.id.btn_top_search).performClick();
		Host.started(MySearchActivity.class);
	}

	@Test
	public void downloadListSurvivesARestart() throws Exception {
		clickHeldGameButton();
		// The process dies mid-download: its thread ends and what it posted is handled, and only then
		// does a new process bind the service.
		((DownloadTask) DownloadManager2.getTasks().get(0)).stopDownload();
		release.countDown();
		Host.downloadsEnded();
		Host.bindDownloadService();

		ManagerActivity manager = openManager();
		// After the restart the record lists the game as not running, with the start label; one
		// click resumes it to completion.
		assertTrue(shows(manager, "三国群英传", "开始"));
		manager.findViewById(R.id.layout_container).performClick();
		awaitStarted();
		assertEquals(0, status("1009"));
	}

	@Test
	public void failedDownloadIsRecordedAsAnErrorAndOffersRetry() throws Exception {
		Activity screen = Robolectric.buildActivity(PlayClassifyActivity.class).setup().get();
		Host.settle();
		// The server stops after the category screen has loaded, so only the APK request fails.
		StubServer.stop();
		screen.findViewById(R.id.game_item_action_button).performClick();
		await(() -> !broadcasts.isEmpty());
		assertEquals("downerr", last().getStringExtra("downmsgtype"));
		// Status -1 records the failure, and the manager offers retry for the game.
		assertEquals(-1, status("1001"));
		assertTrue(shows(openManager(), "星际突击", "重试"));
	}

	@Test
	public void withoutExternalStorageTheButtonOnlyWarns() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		clickFirstGameButton();
		Host.settle();
		// The toast is the app's install_sdcard string, no APK is requested, and no record is
		// written.
		assertEquals(app.getString(R.string.install_sdcard), ShadowToast.getTextOfLatestToast());
		assertFalse(StubServer.requests().toString().contains("/apk/"));
		assertEquals(-2, status("1001"));
	}

	@Test
	public void startButtonOfAGameNoLongerInstalledWarns() {
		GameInfo game = new GameInfo();
		game.dtid = "1001";
		game.title = "星际突击";
		game.androidApkname = "com.example.galaxystrike";
		game.androidIcon = "http://api.braronia.com/img/icon-1001.png";
		// state 2 marks the game as installed, but no package is registered, so the button can
		// only warn.
		game.state = 2;
		new GameItemView(app, game, new ImageLoader()).getView().findViewById(R.id.game_item_action_button)
				.performClick();
		assertEquals("游戏文件不存在", ShadowToast.getTextOfLatestToast());
		assertNull(Host.nextStarted());
	}

	// ------------------------------------------------------------------ the user's and device's part

	/** The first game button of the category screen (星际突击, 1001). */
	private void clickFirstGameButton() {
		// Builds the category screen afresh each time, so a second call clicks 1001's button
		// again.
		Activity screen = Robolectric.buildActivity(PlayClassifyActivity.class).setup().get();
		Host.settle();
		screen.findViewById(R.id.game_item_action_button).performClick();
		// Tasks are collected right after the click, while the new task is in DownloadManager2's
		// list.
		tasks.addAll(DownloadManager2.getTasks());
	}

	private void clickHeldGameButton() throws Exception {
		clickHeldGameButton("1009", "三国群英传");
	}

	/**
	 * The button of a game (by default 三国群英传, 1009) whose APK a slow server sends: a quarter, then
	 * a byte now and then (below half) until released, then the rest. Returns once progress has
	 * arrived.
	 */
	private void clickHeldGameButton(String id, String title) throws Exception {
		if (held == null) {
			// Binds to loopback on port 0, so the system picks a free port; androidDown later
			// reads that port.
			held = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			// A thread per exchange keeps one held response from blocking another game's APK or a
			// resumed request.
			held.setExecutor(job -> new Thread(job).start());
			held.start();
		}
		// Each game gets its own context, so two held games are served side by side.
		held.createContext("/apk/" + id, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// The declared length of 4096 matches androidSize below.
				exchange.sendResponseHeaders(200, 4096);
				OutputStream out = exchange.getResponseBody();
				// The first 1024 bytes are a quarter of 4096, so progress reaches 25% at once.
				int sent = 1024;
				try {
					out.write(new byte[sent]);
					out.flush();
					// Each 20 ms wait without release adds one byte while sent is below 2047, so
					// the held progress stays under half. For example, a release after 100
					// trickled bytes leaves sent at 1124.
					while (!release.await(20, TimeUnit.MILLISECONDS) && sent < 2047) {
						out.write(0);
						out.flush();
						sent++;
					}
					// The second wait returns at once if release has already opened.
					release.await();
					// Writes the rest: with sent at 1124 that is 2972 bytes, bringing the total to
					// 4096.
					out.write(new byte[4096 - sent]);
				} catch (Exception clientGone) {
					// the download was paused
				}
				exchange.close();
			}
		});
		GameInfo game = new GameInfo();
		game.dtid = id;
		game.title = title;
		game.androidVer = "2.0";
		game.androidSize = 4096;
		game.androidApkname = "com.example.held" + id;
		game.androidIcon = "http://api.braronia.com/img/icon-" + id + ".png";
		// The download URL uses the held server's port and an /apk/ path under the context
		// registered above.
		game.androidDown = "http://api.braronia.com:" + held.getAddress().getPort() + "/apk/" + id + ".apk";
		new GameItemView(app, game, new ImageLoader()).getView().findViewById(R.id.game_item_action_button)
				.performClick();
		tasks.addAll(DownloadManager2.getTasks());
		// Returns only once a progress broadcast above 0 has arrived for this game, so the
		// download is known to be running.
		await(() -> progressOf(id) > 0);
	}

	private void install(String packageName, String label, String version) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = version;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		// nonLocalizedLabel supplies the name the manager's tabs list for the package.
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	private void assertUpdatesTabShows(String text) {
		ManagerActivity manager = openManager(R.id.tv_four);
		// The waiting bar must be gone whichever text the tab ends on.
		assertEquals(View.GONE, manager.findViewById(R.id.pb_load_waitting).getVisibility());
		assertTrue(Host.texts(manager.getWindow().getDecorView()).contains(text));
	}

	private ManagerActivity openManager() {
		ManagerActivity manager = Robolectric.buildActivity(ManagerActivity.class).setup().get();
		// Idles the main looper once so the manager's first lists are posted before the test reads
		// them.
		shadowOf(Looper.getMainLooper()).idle();
		return manager;
	}

	/** The download manager showing the tab of the given id, once its requests have settled. */
	private ManagerActivity openManager(int tab) {
		ManagerActivity manager = openManager();
		// Clicks the tab id, then settles so the tab's requests have been answered.
		manager.findViewById(tab).performClick();
		Host.settle();
		return manager;
	}

	private static void confirm() {
		// Takes the most recent dialog; each test shows at most one dialog per confirm.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling after the click lets the confirmed action's posted work run before the
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// ------------------------------------------------------------------ reading the outcome

	private static ListView list(Activity manager) {
		// All four manager tabs show their rows in this one ListView.
		return (ListView) manager.findViewById(R.id.lvGameList);
	}

	private static boolean shows(Activity manager, String... texts) {
		// Texts come only from rows that are laid out in the list.
		return Host.texts(list(manager)).containsAll(java.util.Arrays.asList(texts));
	}

	private static View row(Activity manager, String name) {
		// Searches the laid-out rows and fails, listing the shown texts, when the name is absent.
		ListView list = list(manager);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Host.texts(list.getChildAt(i)).contains(name)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(name + " not in " + Host.texts(list));
	}

	private Intent last() {
		// Throws when no broadcast has arrived, so callers check broadcasts or wait for one first.
		return broadcasts.get(broadcasts.size() - 1);
	}

	/** The highest progress broadcast for the game, or 0. */
	private int progressOf(String gameId) {
		int max = 0;
		// Progress broadcasts for other games are skipped, which keeps two held downloads apart.
		for (Intent b : broadcasts) {
			if ("progress".equals(b.getStringExtra("downmsgtype")) && gameId.equals(b.getStringExtra("gameid"))) {
				max = Math.max(max, b.getIntExtra("currentprogress", 0));
			}
		}
		return max;
	}

	/** The download record's status (1 downloading, 2 paused, 0 done, -1 failed), -2 for none. */
	private int status(String gameId) {
		// init is called before each read, so that the database is ready even when no screen has
		// opened it.
		DownloadDatabase.init(app);
		return DownloadDatabase.getStatus(gameId);
	}

	private org.robolectric.shadows.ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private Notification onlyNotification() {
		// Fails unless exactly one notification is posted, so a leftover notification from a
		// finished task breaks the test.
		assertEquals(1, notifications().size());
		return notifications().getAllNotifications().get(0);
	}

	private void awaitStarted() throws Exception {
		// Collects the tasks a click made, so tearDown can stop them.
		tasks.addAll(DownloadManager2.getTasks());
		// The condition saves each nextStarted result in started and is true once one is not null.
		await(() -> (started = Host.nextStarted()) != null);
	}

	/** Runs the main looper until the download's callbacks make the condition true (at most 10 s). */
	private static void await(Callable<Boolean> condition) throws Exception {
		// The condition is checked once before any idling, so a condition already met returns at
		// once.
		boolean met = condition.call();
		// At most 200 rounds of idle plus a 50 ms sleep, about 10 s, before assertTrue fails.
		for (int i = 0; i < 200 && !met; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
			met = condition.call();
		}
		assertTrue(met);
	}
}
