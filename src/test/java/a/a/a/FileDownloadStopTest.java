package a.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * The download client's stop: c() on a running download ends it with the failure
 * "user stop download thread", never with success.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileDownloadStopTest {

	private static final long BODY_SIZE = 64L * 1024 * 1024;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private HttpServer server;

	static class Recorder extends a.a.a.b.a_2<File> {
		long total = -1;
		long current;
		String error;
		boolean success;

		@Override
		public void a(int code, String err) {
			error = err;
		}

		@Override
		public void a(long total, long current) {
			this.total = total;
			this.current = current;
		}

		@Override
		public void h() {
			success = true;
		}
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	@Test
	public void stopEndsDownloadWithUserStopFailure() throws Exception {
		// A large body sent slowly: 8 KB every 20 ms until the client goes away.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/big", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				exchange.sendResponseHeaders(200, BODY_SIZE);
				OutputStream out = exchange.getResponseBody();
				byte[] chunk = new byte[8192];
				try {
					for (long sent = 0; sent < BODY_SIZE; sent += chunk.length) {
						out.write(chunk);
						out.flush();
						Thread.sleep(20);
					}
				} catch (Exception clientGone) {
					// expected once the download is stopped
				} finally {
					exchange.close();
				}
			}
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/big";
		File target = new File(tmp.getRoot(), "sub/big.bin");

		Recorder callback = new Recorder();
		a_2 client = new a_2();
		client.a("FileDownloadStopTest");
		a.a.a.b.b handle = client.a(url, target.getPath(), callback);

		// Wait until some bytes have arrived, then stop.
		idleUntil(callback, false);
		assertTrue(callback.current > 0);
		assertEquals(BODY_SIZE, callback.total);
		assertFalse(handle.b());
		handle.c();

		idleUntil(callback, true);
		assertEquals("user stop download thread", callback.error);
		assertFalse(callback.success);
		assertTrue(handle.b());
		assertTrue(target.exists());
	}

	/** Runs main-looper work until progress arrived (or, when ended is true, until the download ended). */
	private static void idleUntil(Recorder callback, boolean ended) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			if (ended ? (callback.error != null || callback.success) : callback.current > 0) {
				return;
			}
			Thread.sleep(10);
		}
	}
}
