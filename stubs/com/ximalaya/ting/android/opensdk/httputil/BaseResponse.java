// Stand-in for the Ximalaya open SDK's com.ximalaya.ting.android.opensdk.httputil.BaseResponse: reads an answer's
// JSON body as the given type (with Gson).
package com.ximalaya.ting.android.opensdk.httputil;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class BaseResponse {
    public static Object getResponseBodyStringToObject(Type type, String body) throws Exception {
        return new Gson().fromJson(body, type);
    }
}
