// Stand-in for the Tencent X5 web SDK's com.tencent.smtt.sdk.ValueCallback: a value handed back (android.webkit's).
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
