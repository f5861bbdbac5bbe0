// Stand-in for Easemob's chat-room demo library's com.easemob.custommessage.OnMsgCallBack: the result of sending a
// chat-room message.
package com.easemob.custommessage;

import com.hyphenate.chat.EMMessage;

public abstract class OnMsgCallBack {
    public abstract void onSuccess(EMMessage message);

    public abstract void onError(String messageId, int code, String error);

    public void onProgress(int progress, String status) {
    }
}
