// Stand-in for the Afinal HTTP client, as this app names it after shrinking (a.a.a.a_2): only the
// download calls this app makes (not the vendor's code). A download is a plain HttpURLConnection
// GET on a worker thread; see a.a.a.b.b.
package a.a.a;

import java.io.File;

public class a_2 {

	private String userAgent;

	public a_2() {
	}

	/** Sets the User-Agent header sent with each request. */
	public void a(String userAgent) {
		this.userAgent = userAgent;
	}

	/**
	 * Starts downloading url into the file fileName (overwritten; parent folders are created) and
	 * returns the handle that stops it. The callback hears of progress, success and failure on the
	 * main thread.
	 */
	public a.a.a.b.b a(String url, String fileName, a.a.a.b.a_2<File> callback) {
		a.a.a.b.b task = new a.a.a.b.b(url, new File(fileName), userAgent, callback);
		Thread thread = new Thread(task, "download " + fileName);
		thread.setDaemon(true);
		thread.start();
		return task;
	}
}
