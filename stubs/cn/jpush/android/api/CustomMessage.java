// Stand-in for the JPush SDK's cn.jpush.android.api.CustomMessage: a pushed message the app handles itself.
package cn.jpush.android.api;

public class CustomMessage {
    public String messageId;
    public String title;
    public String message;
    public String contentType;
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{messageId=" + messageId + ", title=" + title + ", message=" + message + ", extra=" + extra + "}";
    }
}
