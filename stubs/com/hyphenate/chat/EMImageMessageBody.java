// Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.chat.EMImageMessageBody: an image message's file.
// The thumbnail is the image itself.
package com.hyphenate.chat;

import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;

public class EMImageMessageBody extends EMFileMessageBody {
    private boolean sendOriginalImage;

    public EMImageMessageBody(File imageFile) {
        super(imageFile == null ? null : imageFile.getAbsolutePath());
    }

    public EMImageMessageBody(Uri imageUri) {
        super(pathOf(imageUri));
    }

    public String thumbnailLocalPath() {
        return getLocalUrl();
    }

    public Uri thumbnailLocalUri() {
        return getLocalUri();
    }

    public String getThumbnailUrl() {
        return getRemoteUrl();
    }

    public EMDownloadStatus thumbnailDownloadStatus() {
        return downloadStatus();
    }

    public void setSendOriginalImage(boolean sendOriginalImage) {
        this.sendOriginalImage = sendOriginalImage;
    }

    public boolean isSendOriginalImage() {
        return sendOriginalImage;
    }

    public int getWidth() {
        return bounds().outWidth;
    }

    public int getHeight() {
        return bounds().outHeight;
    }

    /**
     * Size is decoded from the local file per call: 0 with no path, -1 if decoding fails; the SDK
     * returns stored dimensions instead.
     */
    private BitmapFactory.Options bounds() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (getLocalUrl() != null) {
            BitmapFactory.decodeFile(getLocalUrl(), options);
        }
        return options;
    }
}
