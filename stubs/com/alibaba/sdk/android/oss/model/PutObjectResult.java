// Stand-in for the Alibaba Cloud OSS SDK's com.alibaba.sdk.android.oss.model.PutObjectResult: a stored object; it
// reads as its key.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
    private final String objectKey;
    private final String requestId;
    private final String eTag;

    public PutObjectResult(String objectKey, String requestId, String eTag) {
        this.objectKey = objectKey;
        this.requestId = requestId;
        this.eTag = eTag;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getETag() {
        return eTag;
    }

    @Override
    public String toString() {
        return objectKey;
    }
}
