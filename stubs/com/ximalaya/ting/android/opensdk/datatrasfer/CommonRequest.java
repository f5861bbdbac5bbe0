// Stand-in for the Ximalaya open SDK's com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest. There is no
// Ximalaya catalogue here: every request answers, on the main thread, with an empty answer of the asked type (its
// lists empty). For baseGetRequest the body is made from the type the success callback declares: a JSON object with
// an empty array for each list or array field, read through that callback as the SDK does.
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.model.album.SearchAlbumList;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Map;

public class CommonRequest {
    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void getTracks(Map<String, String> params, IDataCallBack<TrackList> callback) {
        post(() -> callback.onSuccess(new TrackList()));
    }

    public static void searchAlbumV2(Map<String, String> params, IDataCallBack<SearchAlbumList> callback) {
        post(() -> callback.onSuccess(new SearchAlbumList()));
    }

    public static <T> void baseGetRequest(String url, Map<String, String> params, IDataCallBack<T> callback,
                                          BaseRequest.IRequestCallBack<T> successCallback) {
        post(() -> {
            T result;
            try {
                result = successCallback.success(emptyBody(successCallback).toString());
            } catch (Exception e) {
                if (callback != null) {
                    callback.onError(-1, String.valueOf(e.getMessage()));
                }
                return;
            }
            if (callback != null) {
                callback.onSuccess(result);
            }
        });
    }

    /** A JSON object with an empty array for each list or array field of the type the callback answers with. */
    private static JSONObject emptyBody(BaseRequest.IRequestCallBack<?> successCallback) throws JSONException {
        JSONObject body = new JSONObject();
        Class<?> type = answerType(successCallback);
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                if (Collection.class.isAssignableFrom(field.getType()) || field.getType().isArray()) {
                    body.put(field.getName(), new JSONArray());
                }
            }
        }
        return body;
    }

    /**
     * Only a class whose implements clause names IRequestCallBack with a plain class argument is
     * matched. For a lambda or a generic argument, null comes back, emptyBody then skips its loop,
     * and the body is an empty object.
     */
    private static Class<?> answerType(BaseRequest.IRequestCallBack<?> successCallback) {
        for (Type type : successCallback.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == BaseRequest.IRequestCallBack.class) {
                Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (argument instanceof Class) {
                    return (Class<?>) argument;
                }
            }
        }
        return null;
    }
}
