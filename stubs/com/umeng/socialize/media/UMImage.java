// Stand-in for the Umeng share SDK's com.umeng.socialize.media.UMImage: an image to share, from a bitmap, a resource
// or a URL, with an optional thumbnail.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    private final Bitmap bitmap;
    private final int resourceId;
    private final String url;
    private UMImage thumb;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
        this.resourceId = 0;
        this.url = null;
    }

    public UMImage(Context context, int resourceId) {
        this.bitmap = null;
        this.resourceId = resourceId;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.bitmap = null;
        this.resourceId = 0;
        this.url = url;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getUrl() {
        return url;
    }

    public UMImage getThumb() {
        return thumb;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
