// Stand-in for the Alibaba Cloud OSS SDK's com.alibaba.sdk.android.oss.ServiceException: a failure the storage answers.
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {
    private final int statusCode;

    public ServiceException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
