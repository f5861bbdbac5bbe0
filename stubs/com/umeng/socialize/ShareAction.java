// Stand-in for the Umeng share SDK's com.umeng.socialize.ShareAction: shares an image or page to a platform. No
// platform app can be reached here, so a share starts and then answers that it was cancelled.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private Object media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * The activity and media are ignored and nothing is sent, unlike the SDK, which opens the
     * platform to share; with no callback set, nothing happens at all.
     */
    public void share() {
        if (callback == null) {
            return;
        }
        callback.onStart(platform);
        callback.onCancel(platform);
    }
}
