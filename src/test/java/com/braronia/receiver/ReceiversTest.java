/*
 * Drives the app's two broadcast receivers by sending broadcasts from the Robolectric application
 * and then running the main looper, where the broadcasts are delivered. The download test gives
 * DownloadTracker one game and an adapter whose observer counts invalidations. The Wi-Fi test
 * binds the download service, redirects System.out into a buffer and broadcasts a disconnected
 * Wi-Fi state. It then looks for the receiver's message in the captured text.
 */
package com.braronia.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ArrayAdapter;

import com.braronia.host.Host;
import com.braronia.model.GameInfo;
import com.braronia.util.DownloadTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The receivers the app registers: DownloadReceiver (manifest) refreshes the game states, and
 * WifiStatusReceiver (registered by BraroniaService) reports the Wi-Fi connection.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

	@Test
	public void downloadBroadcastRefreshesTheShownGames() {
		Application app = RuntimeEnvironment.getApplication();
		GameInfo game = new GameInfo();
		game.androidApkname = "com.example.galaxystrike";
		ArrayAdapter<String> shown = new ArrayAdapter<String>(app, 0);
		// A one-element array, because the anonymous observer cannot assign to a captured local
		// but can change an array slot.
		final int[] refreshed = { 0 };
		shown.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onInvalidated() {
				// Only invalidation is counted, so an onChanged call from the adapter would not
				// raise the count.
				refreshed[0]++;
			}
		});
		DownloadTracker.getInstance().setData(app, new ArrayList<GameInfo>(Collections.singletonList(game)));
		DownloadTracker.getInstance().setAdapter(shown);

		// as DownloadBroadcaster sends them: progress, then the finished download
		app.sendBroadcast(new Intent("com.braronia.download.basttest").putExtra("downmsgtype", "progress"));
		app.sendBroadcast(new Intent("com.braronia.download.basttest").putExtra("downmsgtype", "downfinished")
				.putExtra("gameid", "1001"));
		// Both broadcasts wait on the main looper until it is idled, so without this step the
		// counter would still be 0.
		shadowOf(Looper.getMainLooper()).idle();
		// Two broadcasts are sent but exactly one refresh is expected, so the progress message
		// must not invalidate the adapter while the finished one must.
		assertEquals(1, refreshed[0]);
	}

	@Test
	public void wifiReceiverReportsADroppedConnection() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Per the class comment, the Wi-Fi receiver is registered by the service, so the service
		// is bound before anything is broadcast.
		Host.bindDownloadService();
		// Arguments: detailed state, connection type Wi-Fi, subtype 0, not available, and coarse
		// state DISCONNECTED.
		NetworkInfo dropped = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// Autoflush and UTF-8, so the receiver's non-ASCII message lands in the buffer as bytes
		// that the check below decodes with the same charset.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
					.putExtra(WifiManager.EXTRA_NETWORK_INFO, dropped));
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			// Restored in finally, so a failing broadcast does not leave later tests printing into
			// this buffer.
			System.setOut(console);
		}
		assertTrue(out.toString("UTF-8").contains("wifi网络连接断开"));
	}
}
