// Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.chat.EMFileMessageBody: a message's attached file.
// Files stay where the sender put them, so a local file counts as downloaded.
package com.hyphenate.chat;

import android.net.Uri;

import java.io.File;

public abstract class EMFileMessageBody extends EMMessageBody {
    public enum EMDownloadStatus {
        DOWNLOADING, SUCCESSED, FAILED, PENDING
    }

    private String localUrl;
    private String remoteUrl;
    private String fileName;
    private EMDownloadStatus downloadStatus;

    protected EMFileMessageBody(String localPath) {
        setLocalUrl(localPath);
        fileName = localPath == null ? null : new File(localPath).getName();
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
        this.downloadStatus = localUrl != null && new File(localUrl).exists() ? EMDownloadStatus.SUCCESSED : EMDownloadStatus.PENDING;
    }

    public void setLocalUrl(Uri localUri) {
        setLocalUrl(pathOf(localUri));
    }

    public Uri getLocalUri() {
        return localUrl == null ? null : Uri.fromFile(new File(localUrl));
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public EMDownloadStatus downloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(EMDownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    static String pathOf(Uri uri) {
        return uri == null ? null : uri.getPath();
    }
}
