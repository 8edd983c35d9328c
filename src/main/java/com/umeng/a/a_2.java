/*
 * Static entry points that forward each call to the shared instance `a`. The static block builds
 * `a` and `b` and passes `a` to `b` before any method can run.
 */
package com.umeng.a;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.a.b.b;

import java.util.HashMap;

/**
 * 统计接口的静态入口。
 */
public final class a_2 {

    private static final c a;
    private static final b b;

    static {
        a = new c();
        b = new b();
        b.a(a);
    }

    /**
     * 打开 com.umeng.common.a_2 的日志开关。
     */
    public static void a() {
        // Only sets the flag in the common `a_2` class; this class never reads it.
        com.umeng.common.a_2.a = true;
    }

    public static void a(Context context) {
        a.a(context);
    }

    public static void b() {
    }

    public static void b(Context context) {
        a.b(context);
    }

    public static void a(Context context, String event) {
        // With no label, null and -1 are passed as the label and the last argument.
        a.a(context, event, null, -1);
    }

    /**
     * label为空时只打印日志，不记录。
     */
    public static void a(Context context, String event, String label) {
        // An empty or null label is rejected here before reaching `a`.
        if (TextUtils.isEmpty(label)) {
            com.umeng.common.a_2.a("MobclickAgent", "label is null or empty");
        } else {
            a.a(context, event, label, -1);
        }
    }

    public static void a(Context context, String event,
            HashMap<String, String> map) {
        a.a(context, event, map);
    }

    /**
     * `b`/`c` with a name forward to `a.a`/`a.b` with the same name.
     */
    public static void b(Context context, String name) {
        a.a(context, name);
    }

    public static void c(Context context, String name) {
        a.b(context, name);
    }
}
