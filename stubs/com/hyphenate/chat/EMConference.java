// Stand-in for the Hyphenate (Easemob) SDK's com.hyphenate.chat.EMConference: a conference this user is in.
package com.hyphenate.chat;

public class EMConference {
    private final String conferenceId;
    private final String password;
    private final EMConferenceManager.EMConferenceType conferenceType;
    private String pubStreamId;
    private EMConferenceStream.StreamType pubStreamType;

    EMConference(String conferenceId, String password, EMConferenceManager.EMConferenceType conferenceType) {
        this.conferenceId = conferenceId;
        this.password = password;
        this.conferenceType = conferenceType;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public String getPassword() {
        return password;
    }

    public EMConferenceManager.EMConferenceType getConferenceType() {
        return conferenceType;
    }

    public void setPubStreamId(String streamId, EMConferenceStream.StreamType type) {
        this.pubStreamId = streamId;
        this.pubStreamType = type;
    }

    public String getPubStreamId(EMConferenceStream.StreamType type) {
        return type == pubStreamType ? pubStreamId : null;
    }
}
