// Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.chat.EMChatRoomManager: chat rooms kept in memory; this
// user joins and leaves them, mutes members, and the registered listeners hear of it.
package com.hyphenate.chat;

import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatRoomManager {
    private final EMClient client;
    private final Map<String, EMChatRoom> rooms = new LinkedHashMap<>();
    private final List<EMChatRoomChangeListener> listeners = new CopyOnWriteArrayList<>();

    EMChatRoomManager(EMClient client) {
        this.client = client;
    }

    private EMChatRoom room(String roomId) {
        synchronized (rooms) {
            EMChatRoom room = rooms.get(roomId);
            if (room == null) {
                room = new EMChatRoom(roomId);
                rooms.put(roomId, room);
            }
            return room;
        }
    }

    public void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeChatRoomListener(EMChatRoomChangeListener listener) {
        listeners.remove(listener);
    }

    public void joinChatRoom(String roomId, EMValueCallBack<EMChatRoom> callback) {
        String user = client.getCurrentUser();
        if (user == null || roomId == null) {
            callback.onError(user == null ? 201 : 2, user == null ? "not logged in" : "no chat room id");
            return;
        }
        EMChatRoom room = room(roomId);
        synchronized (room) {
            room.members.add(user);
        }
        callback.onSuccess(room);
        for (EMChatRoomChangeListener listener : listeners) {
            listener.onMemberJoined(roomId, user);
        }
    }

    public void leaveChatRoom(String roomId) {
        String user = client.getCurrentUser();
        EMChatRoom room;
        synchronized (rooms) {
            room = rooms.get(roomId);
        }
        if (room == null || user == null) {
            return;
        }
        boolean left;
        synchronized (room) {
            left = room.members.remove(user);
        }
        if (left) {
            for (EMChatRoomChangeListener listener : listeners) {
                listener.onMemberExited(roomId, room.getName(), user);
            }
        }
    }

    /**
     * Any id yields a room, made empty if it is new, instead of the server's copy; the SDK reports
     * an error for a room that does not exist.
     */
    public void asyncFetchChatRoomFromServer(String roomId, EMValueCallBack<EMChatRoom> callback) {
        if (roomId == null) {
            callback.onError(2, "no chat room id");
            return;
        }
        callback.onSuccess(room(roomId));
    }

    public void muteAllMembers(String roomId, EMValueCallBack<EMChatRoom> callback) {
        setAllMuted(roomId, true, callback);
    }

    public void unmuteAllMembers(String roomId, EMValueCallBack<EMChatRoom> callback) {
        setAllMuted(roomId, false, callback);
    }

    private void setAllMuted(String roomId, boolean muted, EMValueCallBack<EMChatRoom> callback) {
        if (roomId == null) {
            callback.onError(2, "no chat room id");
            return;
        }
        EMChatRoom room = room(roomId);
        synchronized (room) {
            room.allMemberMuted = muted;
            room.allMutedBy = muted ? client.getCurrentUser() : null;
        }
        callback.onSuccess(room);
        for (EMChatRoomChangeListener listener : listeners) {
            listener.onAllMemberMuteStateChanged(roomId, muted);
        }
    }

    /** Mutes the members for duration milliseconds; -1 mutes them until they are unmuted. */
    public EMChatRoom muteChatRoomMembers(String roomId, List<String> members, long duration) throws HyphenateException {
        EMChatRoom room = existing(roomId);
        long until = duration < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + duration;
        synchronized (room) {
            for (String member : members) {
                if (!room.members.contains(member)) {
                    throw new HyphenateException(603, member + " is not in chat room " + roomId);
                }
            }
            for (String member : members) {
                room.muteList.put(member, until);
            }
        }
        for (EMChatRoomChangeListener listener : listeners) {
            listener.onMuteListAdded(roomId, new ArrayList<>(members), until);
        }
        return room;
    }

    public EMChatRoom unMuteChatRoomMembers(String roomId, List<String> members) throws HyphenateException {
        EMChatRoom room = existing(roomId);
        synchronized (room) {
            for (String member : members) {
                room.muteList.remove(member);
            }
        }
        for (EMChatRoomChangeListener listener : listeners) {
            listener.onMuteListRemoved(roomId, new ArrayList<>(members));
        }
        return room;
    }

    /** One page (pageNum from 1) of the room's muted members with the time their mute ends. */
    public Map<String, Long> fetchChatRoomMuteList(String roomId, int pageNum, int pageSize) throws HyphenateException {
        EMChatRoom room = existing(roomId);
        Map<String, Long> page = new LinkedHashMap<>();
        int index = 0;
        long now = System.currentTimeMillis();
        synchronized (room) {
            for (Map.Entry<String, Long> entry : room.muteList.entrySet()) {
                if (entry.getValue() < now) {
                    continue;
                }
                if (index >= (pageNum - 1) * pageSize && index < pageNum * pageSize) {
                    page.put(entry.getKey(), entry.getValue());
                }
                index++;
            }
        }
        return page;
    }

    /** Whether the user may not speak in the room: muted by name until a time to come, or muted with everyone by another. */
    boolean isMuted(String roomId, String user) {
        EMChatRoom room;
        synchronized (rooms) {
            room = rooms.get(roomId);
        }
        if (room == null || user == null) {
            return false;
        }
        synchronized (room) {
            Long until = room.muteList.get(user);
            if (until != null && until >= System.currentTimeMillis()) {
                return true;
            }
            return room.allMemberMuted && !user.equals(room.allMutedBy);
        }
    }

    private EMChatRoom existing(String roomId) throws HyphenateException {
        synchronized (rooms) {
            EMChatRoom room = rooms.get(roomId);
            if (room == null) {
                throw new HyphenateException(700, "chat room " + roomId + " not found");
            }
            return room;
        }
    }
}
