// Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.chat.EMChatManager: conversations and messages kept in
// memory for this process. A message sent is stored in its conversation (and handed to the registered listeners
// when it is addressed to the logged-in user); recall, read receipts and listened marks change the stored messages.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    /** The error a muted sender gets. */
    private static final int ERROR_MUTED = 215;

    /** Each user's conversations, so that a login finds that user's messages again. */
    private final Map<String, Map<String, EMConversation>> conversationsByUser = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final EMClient client;

    EMChatManager(EMClient client) {
        this.client = client;
    }

    private Map<String, EMConversation> conversations() {
        String user = client.getCurrentUser() == null ? "" : client.getCurrentUser();
        synchronized (conversationsByUser) {
            Map<String, EMConversation> map = conversationsByUser.get(user);
            if (map == null) {
                map = new LinkedHashMap<>();
                conversationsByUser.put(user, map);
            }
            return map;
        }
    }

    static EMConversation.EMConversationType typeOf(EMMessage.ChatType chatType) {
        switch (chatType) {
            case GroupChat:
                return EMConversation.EMConversationType.GroupChat;
            case ChatRoom:
                return EMConversation.EMConversationType.ChatRoom;
            default:
                return EMConversation.EMConversationType.Chat;
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Runs to the end before returning, so the status callback has fired and the status is final
     * when this call comes back; the SDK sends asynchronously and reports later from another
     * thread.
     */
    public void sendMessage(EMMessage message) {
        if (message.getFrom() == null) {
            message.setFrom(client.getCurrentUser());
        }
        if (client.getCurrentUser() == null) {
            message.setStatus(EMMessage.Status.FAIL);
            saveMessage(message);
            if (message.getMessageStatusCallback() != null) {
                message.getMessageStatusCallback().onError(201, "not logged in");
            }
            return;
        }
        if (message.getChatType() == EMMessage.ChatType.ChatRoom
                && client.chatroomManager().isMuted(message.getTo(), client.getCurrentUser())) {
            message.setStatus(EMMessage.Status.FAIL);
            if (message.getMessageStatusCallback() != null) {
                message.getMessageStatusCallback().onError(ERROR_MUTED, "you are muted in chat room " + message.getTo());
            }
            return;
        }
        message.setStatus(EMMessage.Status.INPROGRESS);
        if (!(message.getBody() instanceof EMCmdMessageBody)) {
            saveMessage(message);
        }
        message.setStatus(EMMessage.Status.SUCCESS);
        message.setDelivered(true);
        if (message.getMessageStatusCallback() != null) {
            message.getMessageStatusCallback().onProgress(100, "sent");
            message.getMessageStatusCallback().onSuccess();
        }
        // Nothing sent reaches another user: only a one-to-one message addressed to the logged-in
        // user comes back to the listeners, while with the SDK they hear messages that other users
        // send.
        if (message.getChatType() == EMMessage.ChatType.Chat && client.getCurrentUser().equals(message.getTo())) {
            deliverToSelf(message);
        }
    }

    private void deliverToSelf(EMMessage sent) {
        EMMessage received = EMMessage.createReceiveMessage(sent.getType());
        received.setFrom(sent.getFrom());
        received.setTo(sent.getTo());
        received.setMsgTime(sent.getMsgTime());
        received.setChatType(sent.getChatType());
        received.addBody(sent.getBody());
        received.ext().putAll(sent.ext());
        received.setStatus(EMMessage.Status.SUCCESS);
        List<EMMessage> list = new ArrayList<>(Collections.singletonList(received));
        for (EMMessageListener listener : listeners) {
            if (received.getBody() instanceof EMCmdMessageBody) {
                listener.onCmdMessageReceived(list);
            } else {
                listener.onMessageReceived(list);
            }
        }
    }

    public EMConversation getConversation(String id) {
        Map<String, EMConversation> conversations = conversations();
        synchronized (conversations) {
            return conversations.get(id);
        }
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type) {
        return getConversation(id, type, false);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        if (id == null) {
            return null;
        }
        Map<String, EMConversation> conversations = conversations();
        synchronized (conversations) {
            EMConversation conversation = conversations.get(id);
            if (conversation == null && createIfNotExists) {
                conversation = new EMConversation(id, type);
                conversations.put(id, conversation);
            }
            if (conversation != null && type == EMConversation.EMConversationType.GroupChat) {
                client.groupManager().keep(id);
            }
            return conversation;
        }
    }

    public Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> conversations = conversations();
        synchronized (conversations) {
            return new LinkedHashMap<>(conversations);
        }
    }

    /**
     * Empty body: conversations here live only in memory, so there is nothing to load, whereas the
     * SDK reads them from its local database.
     */
    public void loadAllConversations() {
    }

    public boolean deleteConversation(String username, boolean deleteMessages) {
        Map<String, EMConversation> conversations = conversations();
        synchronized (conversations) {
            EMConversation conversation = conversations.remove(username);
            if (conversation != null && deleteMessages) {
                conversation.clearAllMessages();
            }
            return conversation != null;
        }
    }

    /** Stores the message in its conversation, making the conversation when there is none yet. */
    public void saveMessage(EMMessage message) {
        EMConversation conversation = getConversation(message.conversationId(), typeOf(message.getChatType()), true);
        if (conversation != null) {
            conversation.insertMessage(message);
        }
    }

    public boolean updateMessage(EMMessage message) {
        EMConversation conversation = getConversation(message.conversationId());
        if (conversation == null || conversation.getMessage(message.getMsgId(), false) == null) {
            return false;
        }
        conversation.updateMessage(message);
        return true;
    }

    public EMMessage getMessage(String messageId) {
        if (messageId == null) {
            return null;
        }
        for (EMConversation conversation : getAllConversations().values()) {
            EMMessage message = conversation.getMessage(messageId, false);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    /**
     * Only marks the stored message as acked and read; no receipt goes to the sender, as it would
     * with the SDK.
     */
    public void ackMessageRead(String to, String messageId) throws HyphenateException {
        if (client.getCurrentUser() == null) {
            throw new HyphenateException(201, "not logged in");
        }
        EMMessage message = getMessage(messageId);
        if (message == null) {
            throw new HyphenateException(500, "message " + messageId + " not found");
        }
        message.setAcked(true);
        message.setUnread(false);
    }

    public void setVoiceMessageListened(EMMessage message) {
        message.setListened(true);
        updateMessage(message);
    }

    /** Takes a sent message back: it leaves its conversation, and the listeners hear of the recall. */
    public void aysncRecallMessage(EMMessage message, EMCallBack callback) {
        EMConversation conversation = message == null ? null : getConversation(message.conversationId());
        if (conversation == null || conversation.getMessage(message.getMsgId(), false) == null) {
            if (callback != null) {
                callback.onError(500, "message not found");
            }
            return;
        }
        conversation.removeMessage(message.getMsgId());
        if (callback != null) {
            callback.onSuccess();
        }
        List<EMMessage> recalled = new ArrayList<>(Collections.singletonList(message));
        for (EMMessageListener listener : listeners) {
            listener.onMessageRecalled(recalled);
        }
    }

    /** The stored history of a conversation: up to pageSize messages older than startMsgId, oldest first. */
    public EMCursorResult<EMMessage> fetchHistoryMessages(String conversationId, EMConversation.EMConversationType type,
                                                          int pageSize, String startMsgId) throws HyphenateException {
        if (client.getCurrentUser() == null) {
            throw new HyphenateException(201, "not logged in");
        }
        EMConversation conversation = getConversation(conversationId);
        List<EMMessage> page = conversation == null ? new ArrayList<>()
                : conversation.loadMoreMsgFromDB(startMsgId == null || startMsgId.isEmpty() ? null : startMsgId, pageSize);
        return new EMCursorResult<>(page, page.isEmpty() ? null : page.get(0).getMsgId());
    }

    /** Attachments stay where they were written, so one that exists locally counts as downloaded. */
    public void downloadAttachment(EMMessage message) {
        finishDownload(message);
    }

    public void downloadThumbnail(EMMessage message) {
        finishDownload(message);
    }

    private void finishDownload(EMMessage message) {
        if (!(message.getBody() instanceof EMFileMessageBody)) {
            return;
        }
        EMFileMessageBody body = (EMFileMessageBody) message.getBody();
        boolean present = body.getLocalUrl() != null && new java.io.File(body.getLocalUrl()).exists();
        body.setDownloadStatus(present ? EMFileMessageBody.EMDownloadStatus.SUCCESSED : EMFileMessageBody.EMDownloadStatus.FAILED);
        EMCallBack callback = message.getMessageStatusCallback();
        if (callback != null) {
            if (present) {
                callback.onSuccess();
            } else {
                callback.onError(400, "file not found: " + body.getLocalUrl());
            }
        }
    }
}
