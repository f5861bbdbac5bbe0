// Stand-in for the Meizu push SDK's com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus: the answer to a push request.
package com.meizu.cloud.pushsdk.platform.message;

public class UnRegisterStatus {
    private final String code;
    private final String message;

    public UnRegisterStatus(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "UnRegisterStatus{code=" + code + ", message=" + message + "}";
    }
}
