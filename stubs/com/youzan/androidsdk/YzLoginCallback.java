// Stand-in for the Youzan shop SDK's com.youzan.androidsdk.YzLoginCallback: how a shop login went.
package com.youzan.androidsdk;

public interface YzLoginCallback {
    void onSuccess(YouzanToken token);

    void onFail(String msg);
}
