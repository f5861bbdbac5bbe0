// Stand-in for the Youzan shop SDK's com.youzan.androidsdk.YouzanSDK. The shop's login service is not to be had
// here: a login answers that it failed, and logout clears the web view cookies a login would have set.
package com.youzan.androidsdk;

import android.content.Context;
import android.webkit.CookieManager;

public class YouzanSDK {
    public static void yzlogin(String userId, String avatar, String extra, String nickName, String gender, YzLoginCallback callback) {
        // Login always fails here, where Youzan's real login asks its server.
        callback.onFail("the shop login service is not available");
    }

    public static void userLogout(Context context) {
        CookieManager.getInstance().removeAllCookies(null);
    }
}
