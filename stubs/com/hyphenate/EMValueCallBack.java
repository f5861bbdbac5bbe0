// Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.EMValueCallBack: an asynchronous IM call that answers a value.
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
