// Stand-in for the Hyphenate (Easemob) SDK's com.hyphenate.chat.EMStreamStatistics: a stream's transfer figures.
// No media flows here, so none are ever reported.
package com.hyphenate.chat;

public class EMStreamStatistics {
    private final String streamId;

    EMStreamStatistics(String streamId) {
        this.streamId = streamId;
    }

    public String getStreamId() {
        return streamId;
    }
}
