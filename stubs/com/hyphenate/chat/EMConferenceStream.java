// Stand-in for the Hyphenate (Easemob) SDK's com.hyphenate.chat.EMConferenceStream: a stream published in a conference.
package com.hyphenate.chat;

public class EMConferenceStream {
    /**
     * This stub has only the NORMAL type, while the Easemob SDK also has a DESKTOP type for a
     * shared screen.
     */
    public enum StreamType {
        NORMAL
    }

    private final String streamId;
    private final String username;
    private final StreamType streamType;
    private final boolean videoOff;
    private final boolean audioOff;

    EMConferenceStream(String streamId, String username, StreamType streamType, boolean videoOff, boolean audioOff) {
        this.streamId = streamId;
        this.username = username;
        this.streamType = streamType;
        this.videoOff = videoOff;
        this.audioOff = audioOff;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getUsername() {
        return username;
    }

    public StreamType getStreamType() {
        return streamType;
    }

    public boolean isVideoOff() {
        return videoOff;
    }

    public boolean isAudioOff() {
        return audioOff;
    }
}
