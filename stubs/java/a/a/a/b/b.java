// Stand-in for the Afinal download handle, as this app names it after shrinking (a.a.a.b.b): the
// stop handle this app uses, and the download itself (not the vendor's code).
// run() GETs the URL with HttpURLConnection and streams the body into the file. The callback hears,
// on the main thread: a(total, current) for progress (total from Content-Length, 0 while unknown; at
// most every 100 ms, and once at the end with total = current if the length was unknown), then either
// h() on success, or a(code, message) on failure: a(status, "HTTP " + status) for a status other than
// 2xx, a(0, exception message) for an I/O error, and a(0, "user stop download thread") after c().
package a.a.a.b;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class b implements Runnable {

	public static final String STOP_MESSAGE = "user stop download thread";

	private static final long PROGRESS_INTERVAL_MS = 100;

	private final String url;
	private final File file;
	private final String userAgent;
	private final a_2<?> callback;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private boolean stopped;
	private boolean finished;

	public b(String url, File file, String userAgent, a_2<?> callback) {
		this.url = url;
		this.file = file;
		this.userAgent = userAgent;
		this.callback = callback;
	}

	/** True once c() was called or the download has ended. */
	public synchronized boolean b() {
		return stopped || finished;
	}

	/**
	 * Stops the download; the callback then hears a(0, "user stop download thread") once the
	 * download thread has ended, at its next read. The connection is not closed here:
	 * HttpURLConnection.disconnect() waits for a read in progress (it takes the stream's lock), so
	 * on a slow network it would hold the caller, the main thread, until that read ends.
	 */
	public void c() {
		synchronized (this) {
			if (stopped || finished) {
				return;
			}
			stopped = true;
		}
	}

	private synchronized boolean isStopped() {
		return stopped;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		int failCode = 0;
		String failMessage = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			if (isStopped()) {
				throw new IOException(STOP_MESSAGE);
			}
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (userAgent != null) {
				conn.setRequestProperty("User-Agent", userAgent);
			}
			int status = conn.getResponseCode();
			if (status < 200 || status > 299) {
				failCode = status;
				failMessage = "HTTP " + status;
			} else {
				long total = conn.getContentLengthLong();
				File parent = file.getAbsoluteFile().getParentFile();
				if (parent != null && !parent.isDirectory()) {
					parent.mkdirs();
				}
				in = conn.getInputStream();
				out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				long current = 0;
				long lastReport = 0;
				int n;
				while (!isStopped() && (n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					current += n;
					long now = System.currentTimeMillis();
					if (now - lastReport >= PROGRESS_INTERVAL_MS) {
						lastReport = now;
						postProgress(total > 0 ? total : 0, current);
					}
				}
				if (!isStopped()) {
					out.flush();
					postProgress(total > 0 ? total : current, current);
				}
			}
		} catch (IOException e) {
			failMessage = e.getMessage() != null ? e.getMessage() : e.toString();
		} finally {
			close(in);
			close(out);
			if (conn != null) {
				conn.disconnect();
			}
		}
		final boolean success;
		synchronized (this) {
			if (stopped) {
				failCode = 0;
				failMessage = STOP_MESSAGE;
			}
			finished = true;
			success = failMessage == null;
		}
		final int code = failCode;
		final String message = failMessage;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (success) {
					callback.h();
				} else {
					callback.a(code, message);
				}
			}
		});
	}

	private void postProgress(final long total, final long current) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.a(total, current);
			}
		});
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
}
