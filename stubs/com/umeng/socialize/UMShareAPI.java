// Stand-in for the Umeng share SDK's com.umeng.socialize.UMShareAPI: third-party sign-in. No platform app can be
// reached here, so a sign-in starts and then answers that it failed.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    /** The action code of a request for the user's profile. */
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareConfig config = new UMShareConfig();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * The config is kept but nothing here reads it, so isNeedAuthOnGetUserInfo has no effect,
     * unlike the SDK.
     */
    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException(platform + " sign-in is not available"));
    }
}
