// Stand-in for the Umeng analytics SDK: the helper com.umeng.a.b.b that com.umeng.a.a_2 creates
// and hands its recorder to (not the vendor's code). It does nothing with it.
package com.umeng.a.b;

import com.umeng.a.c;

public final class b {

	public b() {
	}

	/** Takes the recorder that a_2 hands on; nothing is kept or sent. */
	public void a(c recorder) {
	}
}
