// Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.chat.EMChatRoom: a chat room with its members and mutes.
package com.hyphenate.chat;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class EMChatRoom {
    private final String id;
    final Set<String> members = new LinkedHashSet<>();
    final Map<String, Long> muteList = new LinkedHashMap<>();
    boolean allMemberMuted;
    String allMutedBy;

    EMChatRoom(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Answers the id, since no name is ever stored; the SDK gives the name the room was created
     * with.
     */
    public String getName() {
        return id;
    }

    public synchronized int getMemberCount() {
        return members.size();
    }

    public synchronized boolean isAllMemberMuted() {
        return allMemberMuted;
    }

    public synchronized Map<String, Long> getMuteList() {
        return new LinkedHashMap<>(muteList);
    }
}
