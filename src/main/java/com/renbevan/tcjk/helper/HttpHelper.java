/*
 * Wraps single OkHttp requests in RxJava Observables that emit the raw response body as a String.
 * Each subscription builds its own OkHttpClient, sends the request asynchronously with enqueue,
 * and forwards either the body through onNext or the IOException through onError. post serializes
 * the parameter map into a JSON body and fixes its threads: request setup runs on an io scheduler
 * and results arrive on the Android main thread. get encodes the map into a query string and
 * applies no schedulers, so its callers choose their own.
 */
package com.renbevan.tcjk.helper;

import android.util.Log;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.renbevan.provider.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpHelper {

    private static final String TAG = HttpHelper.class.getSimpleName();

    public static Observable<String> post(String url, HashMap<String, String> params) {
        // Nothing is sent until something subscribes, and each new subscription repeats the
        // request.
        return Observable.<String>create(emitter -> {
            OkHttpClient client = new OkHttpClient.Builder()
                    .build();
            Gson gson = new Gson();
            // Gson writes the map as one flat JSON object of string pairs; for example, {a=1}
            // becomes {"a":"1"}.
            String content = gson.toJson(params);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), content);
            Log.d(TAG, "post url=" + url + ", params=" + content);
            client.newCall(new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build()).enqueue(new Callback() {
                @Override
                public void onFailure(@Nullable Call call, @Nullable IOException e) {
                    Log.e(TAG, "onFailure:" + e.getMessage());
                    emitter.onError(e);
                }

                @Override
                public void onResponse(@Nullable Call call, @Nullable Response response) throws IOException {
                    // The body stream can be read only once, so the string is captured here and
                    // reused for both the log and the emission.
                    String result = response.body().string();
                    Log.d(TAG, "onResponse result:" + result);
                    emitter.onNext(result);
                }
            });
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<String> get(String url, HashMap<String, String> params) {
        return Observable.create(emitter -> {
            OkHttpClient client = new OkHttpClient.Builder()
                    .build();
            StringBuilder stringBuilder = new StringBuilder();
            // A null map sends the bare url, while a non-null but empty map still appends a lone
            // "?".
            if (params != null) {
                Gson gson = new Gson();
                String content = gson.toJson(params);
                Log.d(TAG, "get url=" + url + ", params=" + content);
                stringBuilder.append("?");
                Set<String> keys = params.keySet();
                // index counts the keys already written, so "&" is placed only between pairs; for
                // example, {a=1, b=2} gives ?a=1&b=2, in HashMap iteration order.
                int index = 0;
                for (String key : keys) {
                    index++;
                    stringBuilder.append(key);
                    stringBuilder.append("=");
                    stringBuilder.append(params.get(key));
                    if (index < keys.size()) {
                        stringBuilder.append("&");
                    }
                }
            }else{
                Log.d(TAG, "get url=" + url);
            }
            client.newCall(new Request.Builder()
                    .url(url + stringBuilder.toString())
                    .get()
                    .build()).enqueue(new Callback() {
                @Override
                public void onFailure(@Nullable Call call, @Nullable IOException e) {
                    Log.e(TAG, "onFailure:" + e.getMessage());
                    emitter.onError(e);
                }

                @Override
                public void onResponse(@Nullable Call call, @Nullable Response response) throws IOException {
                    String result = response.body().string();
                    Logger.d(TAG, "onResponse result:" + result);
                    // Unless the caller adds observeOn, this emission reaches subscribers on
                    // OkHttp's callback thread.
                    emitter.onNext(result);
                }
            });
        });
    }
}
