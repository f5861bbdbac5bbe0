// Stand-in for the Ximalaya open SDK's com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack: a request's answer.
package com.ximalaya.ting.android.opensdk.datatrasfer;

public interface IDataCallBack<T> {
    void onSuccess(T object);

    void onError(int code, String message);
}
