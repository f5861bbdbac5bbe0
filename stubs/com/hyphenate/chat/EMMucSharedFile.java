// Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.chat.EMMucSharedFile: a file shared in a group.
package com.hyphenate.chat;

public class EMMucSharedFile {
    private final String fileId;
    private final String fileName;

    public EMMucSharedFile(String fileId, String fileName) {
        this.fileId = fileId;
        this.fileName = fileName;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }
}
