// Stand-in for the Alibaba Cloud OSS SDK's com.alibaba.sdk.android.oss.ClientException: a put that failed on this side.
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
