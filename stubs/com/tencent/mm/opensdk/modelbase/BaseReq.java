// Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.modelbase.BaseReq: a request sent to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    /** Whether the request carries all it needs to be sent. */
    public abstract boolean checkArgs();
}
