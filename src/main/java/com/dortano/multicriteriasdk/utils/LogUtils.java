/*
 * Routes SDK log calls either to an app-supplied listener or to Android's Log. When mLogListener
 * is set, every message goes to it, ignoring isDebug and skipping Logcat. Otherwise messages reach
 * Logcat only while isDebug is true. The one-argument methods use the fixed "multicriteria" tag.
 */
package com.dortano.multicriteriasdk.utils;

import android.util.Log;

/**
 * SDK日志打印工具类
 */
public class LogUtils {
    /**
     * Read on every call, so a change takes effect immediately; it has no effect while a listener
     * is set.
     */
    public static boolean isDebug = true;// 是否需要打印log
    public static final String TAG = "multicriteria";
    public static LogListener mLogListener;


    /**
     * Throws on construction so the class is only used through its static methods.
     */
    public LogUtils(){
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public interface LogListener extends NoProguard {
        void i(String tag, String msg);

        void w(String tag, String msg);//警告log

        void v(String tag, String msg);

        void d(String tag, String msg);//调试log

        void e(String tag, String msg);//错误log

    }


    public static void i(String msg) {
        i(TAG, msg);
    }

    //调试log
    public static void d(String msg) {
        d(TAG, msg);
    }

    //警告log
    public static void w(String msg) {
        w(TAG, msg);
    }

    //错误log
    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void d(String tag, String msg) {// 调试信息
        if (mLogListener != null) {
            mLogListener.d(tag, msg);
            return;
        }
        if (isDebug)
            Log.d(tag, msg);
    }

    public static void e(String tag, String msg) { // 错误信息
        if (mLogListener != null) {
            mLogListener.e(tag, msg);
            return;
        }
        if (isDebug)
            Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (mLogListener != null) {
            mLogListener.i(tag, msg);
            return;
        }
        if (isDebug)
            Log.i(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (mLogListener != null) {
            mLogListener.v(tag, msg);
            return;
        }
        if (isDebug)
            Log.v(tag, msg);
    }

    public static void w(String tag, String msg) {// 警告信息
        if (mLogListener != null) {
            mLogListener.w(tag, msg);
            return;
        }
        if (isDebug)
            Log.w(tag, msg);
    }
}
