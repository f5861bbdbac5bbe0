/*
 * Gson-mapped envelope for server replies; data stays an untyped JsonElement so that callers can
 * convert it, for example with JsonUtil.fromJson, once code shows success.
 */
package com.dortano.multicriteriasdk.auth;

import com.dortano.multicriteriasdk.utils.JsonInterface;
import com.google.gson.JsonElement;

/**
 * The SDK server's answer: code 0 is success, data holds the payload.
 */
public class BaseHttpResult implements JsonInterface {
    public int code;
    public String msg;
    public JsonElement data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JsonElement getData() {
        return data;
    }
}
