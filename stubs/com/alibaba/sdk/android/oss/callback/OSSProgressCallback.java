// Stand-in for the Alibaba Cloud OSS SDK's com.alibaba.sdk.android.oss.callback.OSSProgressCallback: how much is stored.
package com.alibaba.sdk.android.oss.callback;

public interface OSSProgressCallback<T> {
    void onProgress(T request, long currentSize, long totalSize);
}
