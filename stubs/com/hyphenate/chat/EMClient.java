// Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.chat.EMClient: the entry to the chat, group, chat room,
// call, conference and push managers of this process. Login answers from the given user: a user name and password
// that are both given log that user in; logout logs them out.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private Context context;
    private EMOptions options = new EMOptions();
    private boolean debugMode;
    private volatile String currentUser;
    private String hmsPushToken;
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager(this);
    private final EMChatRoomManager chatRoomManager = new EMChatRoomManager(this);
    private final EMCallManager callManager = new EMCallManager(this);
    private final EMConferenceManager conferenceManager = new EMConferenceManager(this);
    private final EMPushManager pushManager = new EMPushManager(this);

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
        this.options = options == null ? new EMOptions() : options;
    }

    /** The application context given at init, or null before it. */
    public Context getContext() {
        return context;
    }

    /**
     * Only stores the flag, and nothing reads it; the SDK turns on its own debug logging with it.
     */
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public EMOptions getOptions() {
        return options;
    }

    /**
     * No server is asked: any non-empty password is accepted for any name.
     */
    public void login(String username, String password, EMCallBack callback) {
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            callback.onError(202, "user name and password are required");
            return;
        }
        currentUser = username;
        callback.onSuccess();
    }

    public int logout(boolean unbindToken) {
        String user = currentUser;
        callManager.endActiveCall();
        conferenceManager.leave();
        currentUser = null;
        if (unbindToken && user != null) {
            hmsPushToken = null;
        }
        return 0;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public boolean isConnected() {
        return currentUser != null;
    }

    public void sendHMSPushTokenToServer(String token) {
        this.hmsPushToken = token;
    }

    public String getHmsPushToken() {
        return hmsPushToken;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatRoomManager;
    }

    public EMCallManager callManager() {
        return callManager;
    }

    public EMConferenceManager conferenceManager() {
        return conferenceManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }
}
