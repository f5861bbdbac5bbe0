// Stand-in for the Hyphenate (Easemob) SDK's com.hyphenate.EMConferenceListener: told of conference events.
package com.hyphenate;

import com.hyphenate.chat.EMConferenceAttribute;
import com.hyphenate.chat.EMConferenceManager;
import com.hyphenate.chat.EMConferenceMember;
import com.hyphenate.chat.EMConferenceStream;
import com.hyphenate.chat.EMStreamStatistics;

import java.util.List;

public interface EMConferenceListener {
    /**
     * Only STATE_POOR_QUALITY exists here; the SDK's enum has further states, such as
     * STATE_NORMAL.
     */
    enum ConferenceState {
        STATE_POOR_QUALITY
    }

    default void onMemberJoined(EMConferenceMember member) {
    }

    default void onMemberExited(EMConferenceMember member) {
    }

    default void onStreamAdded(EMConferenceStream stream) {
    }

    default void onStreamRemoved(EMConferenceStream stream) {
    }

    default void onStreamUpdate(EMConferenceStream stream) {
    }

    default void onPassiveLeave(int error, String message) {
    }

    default void onConferenceState(ConferenceState state) {
    }

    default void onStreamStatistics(EMStreamStatistics statistics) {
    }

    default void onStreamSetup(String streamId) {
    }

    default void onSpeakers(List<String> speakers) {
    }

    default void onReceiveInvite(String confId, String password, String extension) {
    }

    default void onRoleChanged(EMConferenceManager.EMConferenceRole role) {
    }

    default void onAttributesUpdated(EMConferenceAttribute[] attributes) {
    }
}
