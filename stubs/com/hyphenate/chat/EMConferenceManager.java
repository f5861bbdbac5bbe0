// Stand-in for the Hyphenate (Easemob) SDK's com.hyphenate.chat.EMConferenceManager: conferences without media. This
// user creates or joins one, publishes and subscribes streams (kept by id) and leaves; the listeners hear of the
// streams this process publishes.
package com.hyphenate.chat;

import com.hyphenate.EMConferenceListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.media.EMCallSurfaceView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMConferenceManager {
    public enum EMConferenceType {
        SmallCommunication
    }

    public enum EMConferenceRole {
        Audience, Talker, Admin
    }

    private final EMClient client;
    private final List<EMConferenceListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, EMConferenceStream> published = new LinkedHashMap<>();
    private final Map<String, EMConferenceStream> available = new LinkedHashMap<>();
    private final Map<String, EMConferenceStream> subscribed = new LinkedHashMap<>();
    private final Map<String, EMCallSurfaceView> remoteViews = new LinkedHashMap<>();
    private EMConference conference;
    private EMCallSurfaceView localView;
    private boolean videoTransfer = true;
    private int speakerInterval;

    EMConferenceManager(EMClient client) {
        this.client = client;
    }

    public void addConferenceListener(EMConferenceListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeConferenceListener(EMConferenceListener listener) {
        listeners.remove(listener);
    }

    /**
     * The record and merge arguments are ignored; with the SDK they ask the server to record the
     * conference and to merge its streams.
     */
    public void createAndJoinConference(EMConferenceType type, String password, boolean record, boolean merge,
                                        EMValueCallBack<EMConference> callback) {
        join(UUID.randomUUID().toString(), password, type, callback);
    }

    public void joinConference(String confId, String password, EMValueCallBack<EMConference> callback) {
        if (confId == null || confId.isEmpty()) {
            callback.onError(2, "no conference id");
            return;
        }
        join(confId, password, EMConferenceType.SmallCommunication, callback);
    }

    private void join(String confId, String password, EMConferenceType type, EMValueCallBack<EMConference> callback) {
        if (client.getCurrentUser() == null) {
            callback.onError(201, "not logged in");
            return;
        }
        EMConference joined;
        synchronized (this) {
            if (conference != null && !conference.getConferenceId().equals(confId)) {
                callback.onError(803, "already in conference " + conference.getConferenceId());
                return;
            }
            if (conference == null) {
                conference = new EMConference(confId, password, type);
            }
            joined = conference;
        }
        callback.onSuccess(joined);
    }

    public void exitConference(EMValueCallBack<Object> callback) {
        String id = leave();
        if (callback == null) {
            return;
        }
        if (id == null) {
            callback.onError(801, "not in a conference");
        } else {
            callback.onSuccess(id);
        }
    }

    /**
     * Only leaves, exactly like exitConference; the SDK ends the conference for every member.
     */
    public void destroyConference(EMValueCallBack<Object> callback) {
        exitConference(callback);
    }

    /** Leaves the conference and drops its streams; answers the conference id, or null when there was none. */
    synchronized String leave() {
        if (conference == null) {
            return null;
        }
        String id = conference.getConferenceId();
        conference = null;
        published.clear();
        available.clear();
        subscribed.clear();
        remoteViews.clear();
        return id;
    }

    public void publish(EMStreamParam param, EMValueCallBack<String> callback) {
        EMConferenceStream stream;
        synchronized (this) {
            if (conference == null) {
                callback.onError(801, "not in a conference");
                return;
            }
            stream = new EMConferenceStream(UUID.randomUUID().toString(), client.getCurrentUser(),
                    param.getStreamType(), param.isVideoOff(), param.isAudioOff());
            published.put(stream.getStreamId(), stream);
        }
        callback.onSuccess(stream.getStreamId());
        for (EMConferenceListener listener : listeners) {
            listener.onStreamSetup(stream.getStreamId());
        }
    }

    public void unpublish(String streamId, EMValueCallBack<String> callback) {
        EMConferenceStream stream;
        synchronized (this) {
            stream = published.remove(streamId);
        }
        if (callback == null) {
            return;
        }
        if (stream == null) {
            callback.onError(2, "stream " + streamId + " not published");
        } else {
            callback.onSuccess(streamId);
        }
    }

    public void subscribe(EMConferenceStream stream, EMCallSurfaceView view, EMValueCallBack<String> callback) {
        synchronized (this) {
            if (conference == null || stream == null) {
                callback.onError(conference == null ? 801 : 2, conference == null ? "not in a conference" : "no stream");
                return;
            }
            subscribed.put(stream.getStreamId(), stream);
            remoteViews.put(stream.getStreamId(), view);
        }
        callback.onSuccess(stream.getStreamId());
    }

    public void setLocalSurfaceView(EMCallSurfaceView view) {
        this.localView = view;
    }

    public void updateLocalSurfaceView(EMCallSurfaceView view) {
        this.localView = view;
    }

    public synchronized void updateRemoteSurfaceView(String streamId, EMCallSurfaceView view) {
        remoteViews.put(streamId, view);
    }

    /**
     * Empty body: no camera is involved here, whereas the SDK switches between the front and back
     * camera.
     */
    public void switchCamera() {
    }

    public void openVideoTransfer() {
        videoTransfer = true;
    }

    public void closeVideoTransfer() {
        videoTransfer = false;
    }

    /**
     * Only stores the interval and never reports anyone speaking, while the SDK tells the
     * listeners who is talking at that interval.
     */
    public void startMonitorSpeaker(int interval) {
        speakerInterval = interval;
    }

    public void stopMonitorSpeaker() {
        speakerInterval = 0;
    }

    /** Streams of other members: none here, since nobody else takes part. */
    public synchronized Map<String, EMConferenceStream> getAvailableStreamMap() {
        return new LinkedHashMap<>(available);
    }

    public synchronized Map<String, EMConferenceStream> getSubscribedStreamMap() {
        return new LinkedHashMap<>(subscribed);
    }

    /** The other members of the conference: none here. */
    public synchronized List<EMConferenceMember> getConferenceMemberList() {
        return new ArrayList<>();
    }
}
