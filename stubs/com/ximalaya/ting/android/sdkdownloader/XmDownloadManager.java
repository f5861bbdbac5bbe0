// Stand-in for the Ximalaya SDK's com.ximalaya.ting.android.sdkdownloader.XmDownloadManager: the downloader the
// player is handed. Nothing is downloaded here.
package com.ximalaya.ting.android.sdkdownloader;

public class XmDownloadManager {
    private static final XmDownloadManager INSTANCE = new XmDownloadManager();

    public static XmDownloadManager getInstance() {
        return INSTANCE;
    }
}
