// Stand-in for Huawei push's com.huawei.hms.push.RemoteMessage: a push message with its id and data.
package com.huawei.hms.push;

public class RemoteMessage {
    private final String messageId;
    private final String data;

    /**
     * The HMS class is built from a Bundle, not from these two strings.
     */
    public RemoteMessage(String messageId, String data) {
        this.messageId = messageId;
        this.data = data;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "RemoteMessage{messageId=" + messageId + ", data=" + data + "}";
    }
}
