// Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.chat.EMVideoMessageBody: a video message's file, thumbnail and length.
package com.hyphenate.chat;

public class EMVideoMessageBody extends EMFileMessageBody {
    private final String thumbnailPath;
    private final int duration;
    private final long videoFileLength;

    public EMVideoMessageBody(String videoFilePath, String thumbPath, int duration, long videoFileLength) {
        super(videoFilePath);
        this.thumbnailPath = thumbPath;
        this.duration = duration;
        this.videoFileLength = videoFileLength;
    }

    public String getLocalThumb() {
        return thumbnailPath;
    }

    public int getDuration() {
        return duration;
    }

    public long getVideoFileLength() {
        return videoFileLength;
    }
}
