// Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.chat.EMNormalFileMessageBody: a file message's file.
package com.hyphenate.chat;

import java.io.File;

public class EMNormalFileMessageBody extends EMFileMessageBody {
    public EMNormalFileMessageBody(File file) {
        super(file == null ? null : file.getAbsolutePath());
    }

    public long getFileSize() {
        return getLocalUrl() == null ? 0 : new File(getLocalUrl()).length();
    }
}
