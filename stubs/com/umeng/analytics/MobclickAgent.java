// Stand-in for the Umeng analytics SDK's com.umeng.analytics.MobclickAgent: records each event, page and
// resume/pause in memory, in order, instead of sending it.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    /** One recorded call: its kind ("event", "pageStart", "pageEnd", "resume", "pause"), its name and its values. */
    public static final class Record {
        public final String kind;
        public final String name;
        public final Map<String, String> values;

        Record(String kind, String name, Map<String, String> values) {
            this.kind = kind;
            this.name = name;
            this.values = values == null ? Collections.<String, String>emptyMap() : new LinkedHashMap<>(values);
        }
    }

    private static final List<Record> RECORDS = new ArrayList<>();

    private static void record(String kind, String name, Map<String, String> values) {
        synchronized (RECORDS) {
            RECORDS.add(new Record(kind, name, values));
        }
    }

    /**
     * getRecords has no counterpart in the Umeng SDK; it hands back a copy taken under the lock,
     * so calls recorded later do not change a list already returned.
     */
    public static List<Record> getRecords() {
        synchronized (RECORDS) {
            return new ArrayList<>(RECORDS);
        }
    }

    public static void onEvent(Context context, String eventId) {
        record("event", eventId, null);
    }

    public static void onEvent(Context context, String eventId, String label) {
        record("event", eventId, Collections.singletonMap("label", label));
    }

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
        record("event", eventId, values);
    }

    public static void onPageStart(String pageName) {
        record("pageStart", pageName, null);
    }

    public static void onPageEnd(String pageName) {
        record("pageEnd", pageName, null);
    }

    public static void onResume(Context context) {
        record("resume", context.getClass().getName(), null);
    }

    public static void onPause(Context context) {
        record("pause", context.getClass().getName(), null);
    }
}
