/*
 * Serializes a list with Gson and stores the JSON text under the given key in the private
 * preferences file PREFS, replacing any earlier value for that key.
 */
package com.dortano.multicriteriasdk.db;

import android.content.Context;

import com.dortano.multicriteriasdk.MulticriteriaSDKManager;
import com.google.gson.Gson;

import java.util.List;

/**
 * Keeps lists as JSON in the SDK's preferences.
 */
public class SharedPreferencesUtils {

    private static final String PREFS = "multicriteria_sdk";

    public static <T> void putListData(String key, List<T> list) {
        Context context = MulticriteriaSDKManager.getApplication();
        // Until the SDK holds an application Context, the list is silently not saved.
        if (context == null) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(key, new Gson().toJson(list)).apply();
    }
}
