// Stand-in for the Umeng analytics SDK: its log helper com.umeng.common.a_2 (not the vendor's
// code). The flag a is the log switch that com.umeng.a.a_2.a() turns on; a(tag, msg) logs only
// while it is on.
package com.umeng.common;

import android.util.Log;

public final class a_2 {

	/** Log switch; off until com.umeng.a.a_2.a() sets it. */
	public static boolean a = false;

	private a_2() {
	}

	public static void a(String tag, String msg) {
		if (a) {
			Log.i(tag, msg);
		}
	}
}
