// Stand-in for the JPush SDK's cn.jpush.android.api.JPushInterface. Nothing is pushed here: init, stop/resume, alias
// and tag calls record what they are given, and their results go to the app's JPushMessageReceiver as the SDK's do,
// by a broadcast to this package (action RECEIVE_MESSAGE). The registration id is made once per install.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";
    /** The action the stand-in's results are broadcast with to the app's JPushMessageReceiver. */
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    private static final String PREFS = "jpush_stand_in";
    private static boolean debugMode;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean debug) {
        // The flag is only stored; the SDK turns its debug logging on with it.
        debugMode = debug;
    }

    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("registrationId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString("registrationId", id).apply();
        }
        prefs.edit().putBoolean("inited", true).apply();
        // Each init broadcasts the register result at once; the SDK sends it after registering
        // with its server.
        send(context, new Intent(ACTION_RECEIVE_MESSAGE).putExtra("op", "register").putExtra("registrationId", id));
    }

    /** The id made by init, or "" before it. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registrationId", "");
    }

    public static void stopPush(Context context) {
        // stopPush and resumePush only flip the flag that isPushStopped reads; the SDK also stops
        // and restarts receiving pushes.
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    public static void clearNotificationById(Context context, int notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notificationId);
        }
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
        // Alias and tag results always report errorCode 0 and are broadcast before the call
        // returns; the SDK answers later from its server and can report errors.
        sendResult(context, "alias", sequence, alias, null);
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove("alias").apply();
        sendResult(context, "alias", sequence, null, null);
    }

    public static String getRecordedAlias(Context context) {
        return prefs(context).getString("alias", null);
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        prefs(context).edit().putStringSet("tags", new LinkedHashSet<>(tags)).apply();
        sendResult(context, "tags", sequence, null, tags);
    }

    public static void cleanTags(Context context, int sequence) {
        prefs(context).edit().remove("tags").apply();
        sendResult(context, "tags", sequence, null, Collections.<String>emptySet());
    }

    public static Set<String> getRecordedTags(Context context) {
        return prefs(context).getStringSet("tags", Collections.<String>emptySet());
    }

    private static void sendResult(Context context, String op, int sequence, String alias, Set<String> tags) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE).putExtra("op", op).putExtra("sequence", sequence)
                .putExtra("errorCode", 0).putExtra("alias", alias);
        if (tags != null) {
            intent.putStringArrayListExtra("tags", new ArrayList<>(tags));
        }
        send(context, intent);
    }

    private static void send(Context context, Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }
}
