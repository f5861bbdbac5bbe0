// Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.chat.EMVoiceMessageBody: a voice message's file and length.
package com.hyphenate.chat;

import android.net.Uri;

import java.io.File;

public class EMVoiceMessageBody extends EMFileMessageBody {
    private final int length;

    public EMVoiceMessageBody(File voiceFile, int length) {
        super(voiceFile == null ? null : voiceFile.getAbsolutePath());
        this.length = length;
    }

    public EMVoiceMessageBody(Uri voiceUri, int length) {
        super(pathOf(voiceUri));
        this.length = length;
    }

    public int getLength() {
        return length;
    }
}
