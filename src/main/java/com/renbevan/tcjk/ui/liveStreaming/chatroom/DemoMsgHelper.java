/*
 * One shared instance holds the room id set by init, so init has to run on joining a room before
 * anything is sent. Each send builds a room text message, attaches the sender's attributes, and
 * reports the outcome through the given callback, which may be null.
 */
package com.renbevan.tcjk.ui.liveStreaming.chatroom;

import com.easemob.custommessage.OnMsgCallBack;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

/**
 * Sends the text messages of the live room joined last: each carries the sender's name (shown
 * before the text), health number and picture.
 */
public class DemoMsgHelper {

    private static final DemoMsgHelper INSTANCE = new DemoMsgHelper();

    private String chatRoomId;

    public static DemoMsgHelper getInstance() {
        return INSTANCE;
    }

    public void init(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public void sendChatRoomMsg(String content, String healthNumber, String nickName, String headImgUrl,
                                final OnMsgCallBack callBack) {
        final EMMessage message = EMMessage.createTxtSendMessage(content, chatRoomId);
        // The chat type must be set, because createTxtSendMessage makes a one-to-one message by
        // default.
        message.setChatType(EMMessage.ChatType.ChatRoom);
        message.setAttribute("username", nickName);
        message.setAttribute("healthNumber", healthNumber);
        message.setAttribute("headImgUrl", headImgUrl);
        // Set before sendMessage, so no status change is missed. onError passes the message id so
        // the caller can tell which message failed.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                if (callBack != null) callBack.onSuccess(message);
            }

            @Override
            public void onError(int code, String error) {
                if (callBack != null) callBack.onError(message.getMsgId(), code, error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
    }
}
