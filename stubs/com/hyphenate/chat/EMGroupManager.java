// Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.chat.EMGroupManager: the groups this user takes part in,
// kept in memory. A group is kept once the user opens or writes to its group conversation.
package com.hyphenate.chat;

import com.hyphenate.EMGroupChangeListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {
    private final EMClient client;
    private final Map<String, Map<String, EMGroup>> groupsByUser = new LinkedHashMap<>();
    private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<>();

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    private Map<String, EMGroup> groups() {
        String user = client.getCurrentUser() == null ? "" : client.getCurrentUser();
        synchronized (groupsByUser) {
            Map<String, EMGroup> map = groupsByUser.get(user);
            if (map == null) {
                map = new LinkedHashMap<>();
                groupsByUser.put(user, map);
            }
            return map;
        }
    }

    void keep(String groupId) {
        Map<String, EMGroup> groups = groups();
        boolean joined;
        synchronized (groups) {
            joined = !groups.containsKey(groupId);
            if (joined) {
                groups.put(groupId, new EMGroup(groupId));
            }
        }
        if (joined && client.getCurrentUser() != null) {
            for (EMGroupChangeListener listener : listeners) {
                listener.onMemberJoined(groupId, client.getCurrentUser());
            }
        }
    }

    public EMGroup getGroup(String groupId) {
        Map<String, EMGroup> groups = groups();
        synchronized (groups) {
            return groups.get(groupId);
        }
    }

    public List<EMGroup> getAllGroups() {
        Map<String, EMGroup> groups = groups();
        synchronized (groups) {
            return new ArrayList<>(groups.values());
        }
    }

    /**
     * This stub does nothing here, whereas the Hyphenate SDK loads the groups saved in its local
     * database into memory; here a group appears only after keep adds it.
     */
    public void loadAllGroups() {
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        listeners.remove(listener);
    }
}
