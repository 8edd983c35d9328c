/*
 * Buffers records in `a` and moves them to and from storage. Record methods add to `a` while
 * holding this object's lock. `a(Context)` merges stored JSON with the buffer and writes it back.
 * `b(Context)` loads stored JSON into the buffer. `b()` reports whether more than `d` records are
 * buffered. The map `b_3` holds timestamps by id and is used without the lock.
 */
package com.umeng.a;

import android.content.Context;
import android.util.Log;

import com.umeng.common.b;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 缓存类。
 * <p/>
 * <ul>
 * <li>判断缓存大小</li>
 * <li>组织Log，转换成JSON形式</li>
 * </ul>
 * 
 */
public final class e {

    /**
     * All buffered records. Every access except the count reads in `a()`, `a(Context)`, `b()` and
     * `c()` holds this object's lock.
     */
    private com.umeng.a.a.i a;
    /** 计时事件列表 */
    private HashMap<String, n> b_3;
    private HashMap<String, HashMap<String, String>> c = new HashMap<String, HashMap<String, String>>();
    /** 最大缓存的日志个数 */
    private int d = 10;

    /**
     * 构造函数，初始化数据
     */
    public e() {
        this.a = new com.umeng.a.a.i();
        // Keyed by id, each value created with that id and stamped with the current time.
        this.b_3 = new HashMap<String, n>();
    }

    /**
     * 得到日志个数
     */
    public int a() {
        return a.b();
    }

    /**
     * 刷写到本地
     */
    public void a(Context context) {
        // With nothing buffered, storage is neither read nor written.
        if (a.b() > 0) {
            String imprint = b.a(context);
            JSONObject json = m.a(context, imprint);
            com.umeng.a.a.i s = new com.umeng.a.a.i();
            // A null read leaves `s` empty, so only the buffered records are written.
            if (json != null) {
                s.b(json);
            }
            // Handing the records to `s` and then calling `a.c()` happen under one lock, so no
            // record can be added between the two calls.
            synchronized (this) {
                s.a(this.a);
                this.a.c();
            }

            try {
                json = new JSONObject();
                s.a(json);
                m.a(context, json, imprint);
            } catch (Exception e) {
                com.umeng.common.a_2.b("MobclickAgent", "cache message error", e);
            }
        }
    }

    public synchronized void a(com.umeng.a.a.d e) {
        this.a.a(e);
    }

    public synchronized void a(com.umeng.a.a.h e) {
        this.a.a(e);
    }

    public synchronized void a(com.umeng.a.a.m e) {
        this.a.a(e);
    }

    public void a(String id) {
        // A repeat id restamps the existing entry instead of adding another.
        if (b_3.containsKey(id)) {
            b_3.get(id).a(Long.valueOf(System.currentTimeMillis()));
        } else {
            n time = new n(id);
            time.a(Long.valueOf(System.currentTimeMillis()));
            b_3.put(id, time);
        }
    }

    public synchronized void a(String eventID, String label, String attr_id,
            long du) {
        a.a(new com.umeng.a.a.e(eventID, label, attr_id, du));
    }

    /**
     * 有效的事件并入同一id的已有记录，没有则新建一条。
     */
    public synchronized void a(String id, String label,
            HashMap<String, String> payload) {
        com.umeng.a.a.i session = this.a;
        com.umeng.a.a.a_2 event = new com.umeng.a.a.a_2(label, payload);
        if (event.a()) {
            Iterator<com.umeng.a.a.g> it = session.e.iterator();
            while (it.hasNext()) {
                com.umeng.a.a.b entry = (com.umeng.a.a.b) it.next();
                // The first entry with an equal id gets the event, and the method returns.
                if (entry.a.equals(id)) {
                    entry.b.add(event);
                    return;
                }
            }
            session.e.add(new com.umeng.a.a.b(id, event));
        }
    }

    public long b(String id) {
        // -1 means no timestamp was ever recorded for this id.
        long result = -1L;
        if (b_3.containsKey(id)) {
            result = b_3.get(id).a().longValue();
        }

        return result;
    }

    public void b(Context context) {
        String imprint = b.a(context);
        JSONObject json = m.a(context, imprint);
        // Empty or missing stored JSON leaves the buffer unchanged.
        if (json == null || json.length() == 0) {
            return;
        }

        com.umeng.a.a.i s = new com.umeng.a.a.i();
        s.b(json);

        // Parsing happens outside the lock, and only the merge into the buffer holds it.
        synchronized (this) {
            this.a.a(s);
        }
    }

    /**
     * 是否超过缓存的大小
     * 
     */
    public boolean b() {
        // Strict comparison with `d` = 10, so 10 records is false and 11 is true.
        return (a.b() > d);
    }

    public boolean c() {
        return a.a();
    }

    /**
     * 将缓存的日志数据转成JSON对象
     */
    public synchronized JSONObject d() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            a.a(json);
        } catch (Exception e) {
            Log.d("MobclickAgent", "", e);
            json = null;
        }
        return json;
    }

    public synchronized void e() {
        a.c();
    }
}
