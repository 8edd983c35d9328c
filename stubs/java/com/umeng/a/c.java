// Stand-in for the Umeng analytics SDK: the recorder com.umeng.a.c that com.umeng.a.a_2 calls
// (not the vendor's code). Every call is written to android.util.Log and nothing is sent.
package com.umeng.a;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public final class c {

	private static final String TAG = "MobclickAgent";

	/** Page resumed. */
	public void a(Context context) {
		Log.d(TAG, "onResume " + name(context));
	}

	/** Page paused. */
	public void b(Context context) {
		Log.d(TAG, "onPause " + name(context));
	}

	/** Event with an optional label (null for none) and a count (-1 for none). */
	public void a(Context context, String event, String label, long count) {
		Log.d(TAG, "onEvent " + event + " label=" + label + " count=" + count);
	}

	/** Event with key/value attributes. */
	public void a(Context context, String event, HashMap<String, String> map) {
		Log.d(TAG, "onEvent " + event + " map=" + map);
	}

	/** Start of a timed event. */
	public void a(Context context, String event) {
		Log.d(TAG, "onEventBegin " + event);
	}

	/** End of a timed event. */
	public void b(Context context, String event) {
		Log.d(TAG, "onEventEnd " + event);
	}

	private static String name(Context context) {
		return context == null ? "null" : context.getClass().getName();
	}
}
