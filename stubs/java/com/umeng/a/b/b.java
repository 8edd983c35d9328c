// Stand-in for the Umeng analytics SDK: the helper com.umeng.a.b.b that com.umeng.a.a_2 creates
// and hands its recorder to (not the vendor's code). It only keeps the recorder; it does nothing else.
package com.umeng.a.b;

import com.umeng.a.c;

public final class b {

	private c recorder;

	public b() {
	}

	/** Keeps the recorder that this helper works with. */
	public void a(c recorder) {
		this.recorder = recorder;
	}
}
