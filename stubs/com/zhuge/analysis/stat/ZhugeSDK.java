// Stand-in for the Zhuge analytics SDK's com.zhuge.analysis.stat.ZhugeSDK: records events and the identified user in
// memory instead of sending them; flush marks what was recorded so far as sent.
package com.zhuge.analysis.stat;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ZhugeSDK {
    /** One recorded event: its name and properties (a copy of what was given). */
    public static final class Event {
        public final String name;
        public final JSONObject properties;

        Event(String name, JSONObject properties) {
            this.name = name;
            this.properties = properties;
        }
    }

    private static final ZhugeSDK INSTANCE = new ZhugeSDK();

    private final String did = UUID.randomUUID().toString();
    private final List<Event> events = new ArrayList<>();
    private int flushed;
    private String userId;
    private JSONObject userProperties;
    private boolean enableAutoTrack;

    public static ZhugeSDK getInstance() {
        return INSTANCE;
    }

    /** This install's device id, made once per process. */
    public String getDid() {
        return did;
    }

    public synchronized void track(Context context, String eventName) {
        events.add(new Event(eventName, new JSONObject()));
    }

    public synchronized void track(Context context, String eventName, JSONObject properties) {
        JSONObject copy;
        try {
            copy = new JSONObject(properties.toString());
        } catch (org.json.JSONException e) {
            copy = new JSONObject();
        }
        events.add(new Event(eventName, copy));
    }

    public synchronized void identify(Context context, String userId, JSONObject properties) {
        this.userId = userId;
        this.userProperties = properties;
    }

    public synchronized void flush(Context context) {
        // This only notes how many events count as sent, and nothing leaves the process. Zhuge's
        // flush uploads the queued events.
        flushed = events.size();
    }

    public void openAutoTrack() {
        // This only sets a flag, so no page or click events are gathered automatically here.
        enableAutoTrack = true;
    }

    public synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    public synchronized String getUserId() {
        return userId;
    }
}
