/*
 * A plain holder pairing a result code with its message, set in the constructor; toString shows
 * both, for logs.
 */
package com.dortano.multicriteriasdk.utils;

/**
 * The outcome of the SDK's authentication: code 10000 is success, any other code a refusal or
 * failure, with the message that goes with it.
 */
public class AuthStatus {
    public int code;
    public String msg;

    public AuthStatus(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "AuthStatus{code=" + code + ", msg='" + msg + "'}";
    }
}
