/*
 * Stores, clears and loads one string under a fixed key in a private SharedPreferences file, which
 * is fetched again from MulticriteriaSDKManager's application on every call.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dortano.multicriteriasdk.MulticriteriaSDKManager;

/**
 * Keeps the SDK's access token (as the server sent it) in the application's preferences.
 */
public class TokenCache {

    private static final String PREFS = "multicriteria_sdk_token";
    private static final String KEY = "sdk_access_token";
    private static final TokenCache INSTANCE = new TokenCache();

    public static TokenCache getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = MulticriteriaSDKManager.getApplication();
        // Null before the application is set; in that case save and clear do nothing and load
        // gives "".
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void saveToken(String token) {
        SharedPreferences p = prefs();
        if (p != null) {
            // apply writes to disk in the background, while load sees the new value at once.
            p.edit().putString(KEY, token).apply();
        }
    }

    public void clearToken() {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().remove(KEY).apply();
        }
    }

    public String load() {
        SharedPreferences p = prefs();
        // A missing token gives "", not null.
        return p == null ? "" : p.getString(KEY, "");
    }
}
