// Stand-in for the Afinal HTTP callback class, as this app names it after shrinking (a.a.a.b.a_2):
// only the hooks this app overrides (not the vendor's code). a.a.a.b.b calls them on the main thread.
package a.a.a.b;

public abstract class a_2<T> {

	/** Failure: an HTTP status (or 0) and a message. */
	public void a(int code, String err) {
	}

	/** Progress: total bytes (0 while unknown) and bytes received so far. */
	public void a(long total, long current) {
	}

	/** Success. */
	public void h() {
	}
}
