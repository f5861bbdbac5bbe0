// Stand-in for the Hyphenate (Easemob) SDK's com.hyphenate.chat.EMStreamParam: how a stream is to be published.
package com.hyphenate.chat;

public class EMStreamParam {
    private EMConferenceStream.StreamType streamType = EMConferenceStream.StreamType.NORMAL;
    private boolean videoOff;
    private boolean audioOff;
    private boolean enableFixedVideoResolution;

    public EMConferenceStream.StreamType getStreamType() {
        return streamType;
    }

    public void setStreamType(EMConferenceStream.StreamType streamType) {
        this.streamType = streamType;
    }

    public boolean isVideoOff() {
        return videoOff;
    }

    public void setVideoOff(boolean videoOff) {
        this.videoOff = videoOff;
    }

    public boolean isAudioOff() {
        return audioOff;
    }

    public void setAudioOff(boolean audioOff) {
        this.audioOff = audioOff;
    }

    public boolean isEnableFixedVideoResolution() {
        return enableFixedVideoResolution;
    }

    public void setEnableFixedVideoResolution(boolean enableFixedVideoResolution) {
        this.enableFixedVideoResolution = enableFixedVideoResolution;
    }
}
