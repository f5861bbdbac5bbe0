// Stand-in for the JPush SDK's cn.jpush.android.api.NotificationMessage: a pushed notification.
package cn.jpush.android.api;

public class NotificationMessage {
    public String msgId;
    public int notificationId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{msgId=" + msgId + ", notificationId=" + notificationId + ", notificationTitle="
                + notificationTitle + ", notificationContent=" + notificationContent + ", notificationExtras=" + notificationExtras + "}";
    }
}
