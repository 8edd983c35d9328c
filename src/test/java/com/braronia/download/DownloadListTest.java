/*
 * Builds the download manager once the database is ready, then adds two downloads through the
 * static adapter2 manager and reloads the list. It checks that the manager's records and the
 * static list stay the same ArrayList object throughout, and what that list holds after the
 * reload.
 */
package com.braronia.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.braronia.host.Host;
import com.braronia.model.DownloadItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The download service's records and the download list that the other callers use are one list,
 * and it stays one list when it is reloaded from the database.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadListTest {

	@Test
	public void serviceAndListShareOneListAcrossAReload() {
		Context context = RuntimeEnvironment.getApplication();
		// Polls up to 250 times at 20 ms until the download database file exists and reports a
		// version above zero.
		Host.databaseReady();
		DownloadManager2 manager = new DownloadManager2(context);
		ArrayList<DownloadItem> list = com.braronia.adapter2.DownloadManager2.getDownloadList();
		assertSame(list, manager.records);

		assertEquals(3, com.braronia.adapter2.DownloadManager2.addDownload("1009", "三国群英传",
				"http://api.braronia.com/apk/a.apk", "/sdcard/a.apk", "1.0", "icon", 4096, "com.a"));
		// Same URL as the first call but a different id and path; the test expects 2 here against
		// 3 above.
		assertEquals(2, com.braronia.adapter2.DownloadManager2.addDownload("1010", "仙侠奇缘",
				"http://api.braronia.com/apk/a.apk", "/sdcard/b.apk", "1.0", "icon", 4096, "com.b"));
		// Only one record remains after both calls.
		assertEquals(1, manager.records.size());

		com.braronia.adapter2.DownloadManager2.loadDownloadList();
		assertSame(list, manager.records);
		assertEquals(1, list.size());
		assertEquals("1009", list.get(0).gameId);
		assertEquals("running tasks reload as paused", 2, list.get(0).status);
	}
}
