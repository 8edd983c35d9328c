package com.braronia.host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braronia.activity.MyApplication;
import com.braronia.download.BraroniaService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.StubServer;

/**
 * The host's part of a run: the stand-in server, the bound download service, letting the main
 * looper and the request threads settle, and reading what the screen shows.
 */
public final class Host {

	private Host() {
	}

	/** Starts the stand-in server with the data file's state. */
	public static void startServer() {
		StubServer.start();
		StubServer.reset();
		network(ConnectivityManager.TYPE_WIFI);
	}

	/**
	 * Serves the data file plus 24 copies of its game at modelIndex (ids firstId+1 .. firstId+24),
	 * so that lists run past one page. Call before startServer(); clear the property
	 * "stubserver.data" after the test.
	 */
	public static void serveMoreGames(int modelIndex, int firstId, String title) throws Exception {
		JSONObject data = data();
		JSONArray games = data.getJSONArray("games");
		JSONObject model = games.getJSONObject(modelIndex);
		for (int i = 1; i <= 24; i++) {
			JSONObject g = new JSONObject(model.toString());
			g.put("dtid", String.valueOf(firstId + i)).put("title", title + i)
					.put("apkname", "com.example.game" + (firstId + i)).put("click", 1000 + i);
			games.put(g);
		}
		serve(data, "portal-" + firstId + ".json");
	}

	/** The content of the data that the server is to read, to change for a test. */
	public static JSONObject data() throws Exception {
		Path file = Paths.get(System.getProperty("stubserver.data", StubServer.DATA_FILE));
		return new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
	}

	/**
	 * Writes changed data to target/name and has the server read it (call before startServer();
	 * clear the property "stubserver.data" after the test).
	 */
	public static void serve(JSONObject data, String name) throws IOException {
		Path file = Paths.get("target", name);
		Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
		System.setProperty("stubserver.data", file.toAbsolutePath().toString());
	}

	/** The device's active network: TYPE_WIFI or TYPE_MOBILE, or -1 for none. */
	public static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (type < 0) {
			shadowOf(cm).setActiveNetworkInfo(null);
			return;
		}
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
				true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	/**
	 * Creates BraroniaService and hands its binder to the application, as Android's bind would, in
	 * a new process: the download list, tasks and notifications that an earlier run left in static
	 * fields are gone.
	 */
	public static BraroniaService bindDownloadService() {
		Application app = RuntimeEnvironment.getApplication();
		com.braronia.adapter2.DownloadManager2.instance = null;
		com.braronia.download.DownloadManager2.getTasks().clear();
		ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(com.braronia.download.DownloadManager2.class,
				"notifications").clear();
		databaseReady();
		BraroniaService service = Robolectric.buildService(BraroniaService.class).create().get();
		((MyApplication) app).getServiceConnection().onServiceConnected(
				new ComponentName(app, BraroniaService.class), service.onBind(new Intent(app, BraroniaService.class)));
		return service;
	}

	/**
	 * MyApplication opens the download database on a thread of its own: lets it finish, as it
	 * would on a device before a bound service gets created.
	 */
	public static void databaseReady() {
		String path = RuntimeEnvironment.getApplication().getDatabasePath("ptbusdb09.db").getPath();
		for (int i = 0; i < 250; i++) {
			if (new java.io.File(path).exists()) {
				try {
					SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
					int version = db.getVersion();
					db.close();
					if (version > 0) {
						return;
					}
				} catch (RuntimeException e) {
					// still being created
				}
			}
			sleep(20);
		}
	}

	/**
	 * Waits for the download threads that a test started to end and runs what they posted, so that
	 * no download of one test reports into the next one's main looper. A read that its server left
	 * hanging ends at the client's 30 s read timeout, so the wait goes a little past it.
	 */
	public static void downloadsEnded() {
		for (int i = 0; i < 700 && Thread.getAllStackTraces().keySet().stream()
				.anyMatch(t -> t.getName().startsWith("download ")); i++) {
			sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** True when a request the stand-in server received contains the given part. */
	public static boolean requested(String part) {
		for (String r : StubServer.requests()) {
			if (r.contains(part)) {
				return true;
			}
		}
		return false;
	}

	/** True when the timer was cancelled: a cancelled timer refuses a new task. */
	public static boolean cancelled(Timer timer) {
		try {
			timer.schedule(new TimerTask() {
				public void run() {
				}
			}, 60000);
			return false;
		} catch (IllegalStateException e) {
			return true;
		}
	}

	/** Runs the main looper until requests and posted work have been quiet for a while. */
	public static void settle() {
		settle(8000);
	}

	public static void settle(long maxMillis) {
		long end = System.currentTimeMillis() + maxMillis;
		int quiet = 0;
		int lastRequests = StubServer.requests().size();
		while (System.currentTimeMillis() < end && quiet < 4) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(100);
			int n = StubServer.requests().size();
			boolean idle = shadowOf(Looper.getMainLooper()).isIdle() && n == lastRequests && tasksIdle();
			quiet = idle ? quiet + 1 : 0;
			lastRequests = n;
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** True when no AsyncTask is queued or running. */
	private static boolean tasksIdle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		Object serial = AsyncTask.SERIAL_EXECUTOR;
		Object queued = ReflectionHelpers.getField(serial, "mTasks");
		return pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
				&& ((java.util.Collection<?>) queued).isEmpty() && ReflectionHelpers.getField(serial, "mActive") == null;
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** The texts of the shown TextViews under the view, in layout order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) {
				out.add(t.toString().trim());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	/**
	 * A finger moving vertically over the view from one y to another in ten steps, the main looper
	 * running for pauseMillis between steps; then the app settles.
	 */
	public static void drag(View v, float fromY, float toY, long pauseMillis) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
			if (pauseMillis > 0) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(pauseMillis));
			}
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
		settle();
	}

	/** The next Activity the app asked to start, or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The next Activity the app asked to start, which must be the given screen. */
	public static Intent started(Class<? extends Activity> screen) {
		Intent next = nextStarted();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Lays the activity out at 480x800 and writes it as PNG (needs the NATIVE graphics mode). */
	public static void screenshot(Activity activity, String file) throws IOException {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
