/*
 * Every callback first checks the room id given at construction; mute-list callbacks also check
 * that the change includes the signed-in chat user. A callback that passes is forwarded to the one
 * listener the screen set. With no listener set, every event is dropped. A message batch produces
 * at most one listener call, so the screen should reload its messages rather than count calls.
 * Callbacks the room does not use are left empty.
 */
package com.renbevan.tcjk.ui.liveStreaming.chatroom;

import android.app.Activity;

import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;
import com.renbevan.tcjk.helper.GlobalHelper;

import java.util.List;

/**
 * Listens to the chat client for one live room and tells the room screen what concerns it: new
 * messages in the room, its own message delivered, members coming and going, being muted or
 * unmuted, the whole room muted, and the owner changing. Registered with the chat and chat room
 * managers by the room screen.
 */
public class ChatRoomHelper implements EMMessageListener, EMChatRoomChangeListener {

    /**
     * The message signals carry no messages, so whatever the screen shows has to be read from
     * elsewhere.
     */
    public interface OnChatRoomListener {
        void onMessageReceived();

        void onMessageSelectLast();

        void onMessageChanged();

        void onChatRoomMemberAdded(String participant);

        void onChatRoomMemberExited(String participant);

        void onMuteListAddedMe();

        void onMuteListRemovedMe();

        void onAllMemberMuteStateChanged(String chatRoomId, boolean isMuted);

        void onChatRoomOwnerChanged(String chatRoomId, String newOwner, String oldOwner);
    }

    private final Activity activity;
    private final String chatRoomId;
    /**
     * Null until setOnChatRoomListener is called, and every callback checks for it.
     */
    private OnChatRoomListener listener;

    public ChatRoomHelper(Activity activity, String chatRoomId) {
        this.activity = activity;
        this.chatRoomId = chatRoomId;
    }

    public void setOnChatRoomListener(OnChatRoomListener listener) {
        this.listener = listener;
    }

    private boolean inRoom(EMMessage message) {
        // A chat room message is addressed to the room id, so its recipient tells which room it
        // belongs to. A null message never counts as in the room.
        return message != null && chatRoomId.equals(message.getTo());
    }

    private boolean isRoom(String roomId) {
        return chatRoomId.equals(roomId);
    }

    private boolean containsMe(List<String> members) {
        // Compares the list with the chat id of the signed-in user. When that id is unknown, no
        // mute change is taken to concern this user.
        String me = GlobalHelper.INSTANCE.getImUserId();
        return members != null && me != null && members.contains(me);
    }

    // Chat messages

    public void onMessageReceived(List<EMMessage> messages) {
        // One match in the batch is enough: a batch of ten room messages gives a single call.
        if (listener == null || messages == null) return;
        for (EMMessage message : messages) {
            if (inRoom(message)) {
                listener.onMessageReceived();
                return;
            }
        }
    }

    public void onCmdMessageReceived(List<EMMessage> messages) {
    }

    public void onMessageRead(List<EMMessage> messages) {
    }

    /**
     * Any delivered message of this room asks the screen to select its last message, once per
     * batch.
     */
    public void onMessageDelivered(List<EMMessage> messages) {
        if (listener == null || messages == null) return;
        for (EMMessage message : messages) {
            if (inRoom(message)) {
                listener.onMessageSelectLast();
                return;
            }
        }
    }

    /**
     * Recalled and changed messages both map to onMessageChanged.
     */
    public void onMessageRecalled(List<EMMessage> messages) {
        if (listener == null || messages == null) return;
        for (EMMessage message : messages) {
            if (inRoom(message)) {
                listener.onMessageChanged();
                return;
            }
        }
    }

    public void onMessageChanged(EMMessage message, Object change) {
        if (listener != null && inRoom(message)) listener.onMessageChanged();
    }

    // Chat room changes

    public void onChatRoomDestroyed(String roomId, String roomName) {
    }

    /**
     * The participant id is passed on as the client gives it.
     */
    public void onMemberJoined(String roomId, String participant) {
        if (listener != null && isRoom(roomId)) listener.onChatRoomMemberAdded(participant);
    }

    public void onMemberExited(String roomId, String roomName, String participant) {
        if (listener != null && isRoom(roomId)) listener.onChatRoomMemberExited(participant);
    }

    public void onRemovedFromChatRoom(int reason, String roomId, String roomName, String participant) {
    }

    /**
     * Only mute changes that include this user are passed on, and muting others is ignored.
     * expireTime is not forwarded.
     */
    public void onMuteListAdded(String chatRoomId, List<String> mutes, long expireTime) {
        if (listener != null && isRoom(chatRoomId) && containsMe(mutes)) listener.onMuteListAddedMe();
    }

    public void onMuteListRemoved(String chatRoomId, List<String> mutes) {
        if (listener != null && isRoom(chatRoomId) && containsMe(mutes)) listener.onMuteListRemovedMe();
    }

    public void onWhiteListAdded(String chatRoomId, List<String> whitelist) {
    }

    public void onWhiteListRemoved(String chatRoomId, List<String> whitelist) {
    }

    /**
     * A room-wide mute applies to everyone, so it is forwarded with its new state and no member
     * check.
     */
    public void onAllMemberMuteStateChanged(String chatRoomId, boolean isMuted) {
        if (listener != null && isRoom(chatRoomId)) listener.onAllMemberMuteStateChanged(chatRoomId, isMuted);
    }

    public void onAdminAdded(String chatRoomId, String admin) {
    }

    public void onAdminRemoved(String chatRoomId, String admin) {
    }

    public void onOwnerChanged(String chatRoomId, String newOwner, String oldOwner) {
        if (listener != null && isRoom(chatRoomId)) listener.onChatRoomOwnerChanged(chatRoomId, newOwner, oldOwner);
    }

    public void onAnnouncementChanged(String chatRoomId, String announcement) {
    }
}
