// Stand-in for the Ximalaya open SDK's com.ximalaya.ting.android.opensdk.datatrasfer.BaseRequest: turns an answer's
// body into its object.
package com.ximalaya.ting.android.opensdk.datatrasfer;

public class BaseRequest {
    public interface IRequestCallBack<T> {
        T success(String body) throws Exception;
    }
}
