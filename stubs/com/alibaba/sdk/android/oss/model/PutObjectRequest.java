// Stand-in for the Alibaba Cloud OSS SDK's com.alibaba.sdk.android.oss.model.PutObjectRequest: a file or bytes to
// store under a bucket and key.
package com.alibaba.sdk.android.oss.model;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

public class PutObjectRequest {
    private final String bucketName;
    private final String objectKey;
    private final String uploadFilePath;
    private final byte[] uploadData;
    private OSSProgressCallback<PutObjectRequest> progressCallback;

    public PutObjectRequest(String bucketName, String objectKey, String uploadFilePath) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadFilePath = uploadFilePath;
        this.uploadData = null;
    }

    public PutObjectRequest(String bucketName, String objectKey, byte[] uploadData) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadFilePath = null;
        this.uploadData = uploadData;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }

    public byte[] getUploadData() {
        return uploadData;
    }

    public OSSProgressCallback<PutObjectRequest> getProgressCallback() {
        return progressCallback;
    }

    public void setProgressCallback(OSSProgressCallback<PutObjectRequest> progressCallback) {
        this.progressCallback = progressCallback;
    }
}
