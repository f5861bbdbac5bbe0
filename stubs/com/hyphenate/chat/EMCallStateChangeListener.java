// Stand-in for the Hyphenate (Easemob) SDK's com.hyphenate.chat.EMCallStateChangeListener: told how a call goes.
package com.hyphenate.chat;

public interface EMCallStateChangeListener {
    enum CallState {
        CONNECTING, CONNECTED, ACCEPTED, DISCONNECTED, NETWORK_UNSTABLE, NETWORK_NORMAL,
        VOICE_PAUSE, VOICE_RESUME, VIDEO_PAUSE, VIDEO_RESUME
    }

    /**
     * Only two errors here, and every report in this stub carries ERROR_NONE; the SDK's CallError
     * has more kinds for failed or refused calls.
     */
    enum CallError {
        ERROR_NONE, ERROR_NO_DATA
    }

    void onCallStateChanged(CallState callState, CallError error);
}
