// Stand-in for the Hyphenate (Easemob) SDK's com.hyphenate.chat.EMCallManager: one-to-one voice and video calls
// without media. A call placed is connecting until it ends; pausing and resuming only report the new state.
package com.hyphenate.chat;

import com.hyphenate.exceptions.EMNoActiveCallException;
import com.hyphenate.exceptions.EMServiceNotReadyException;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.media.EMCallSurfaceView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMCallManager {
    private final EMClient client;
    private final List<EMCallStateChangeListener> listeners = new CopyOnWriteArrayList<>();
    private String callee;
    private boolean video;
    private String ext;
    private EMCallSurfaceView localSurface;
    private EMCallSurfaceView oppositeSurface;

    EMCallManager(EMClient client) {
        this.client = client;
    }

    /** The broadcast an incoming call is announced with, named after the app's package. */
    public String getIncomingCallBroadcastAction() {
        String packageName = client.getContext() == null ? "com.hyphenate" : client.getContext().getPackageName();
        return packageName + ".action.incomingcall";
    }

    public void addCallStateChangeListener(EMCallStateChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeCallStateChangeListener(EMCallStateChangeListener listener) {
        listeners.remove(listener);
    }

    private void report(EMCallStateChangeListener.CallState state, EMCallStateChangeListener.CallError error) {
        for (EMCallStateChangeListener listener : listeners) {
            listener.onCallStateChanged(state, error);
        }
    }

    public void makeVoiceCall(String username) throws EMServiceNotReadyException {
        makeCall(username, false, null);
    }

    public void makeVoiceCall(String username, String ext) throws EMServiceNotReadyException {
        makeCall(username, false, ext);
    }

    public void makeVideoCall(String username) throws EMServiceNotReadyException {
        makeCall(username, true, null);
    }

    public void makeVideoCall(String username, String ext) throws EMServiceNotReadyException {
        makeCall(username, true, ext);
    }

    private void makeCall(String username, boolean video, String ext) throws EMServiceNotReadyException {
        if (client.getCurrentUser() == null) {
            throw new EMServiceNotReadyException("not logged in");
        }
        if (username == null || username.isEmpty()) {
            throw new EMServiceNotReadyException("no one to call");
        }
        synchronized (this) {
            if (callee != null) {
                throw new EMServiceNotReadyException("already in a call with " + callee);
            }
            this.callee = username;
            this.video = video;
            this.ext = ext;
        }
        report(EMCallStateChangeListener.CallState.CONNECTING, EMCallStateChangeListener.CallError.ERROR_NONE);
    }

    /** Nobody calls in here, so there is never a call to answer or reject. */
    public void answerCall() throws EMNoActiveCallException {
        throw new EMNoActiveCallException("no incoming call");
    }

    public void rejectCall() throws EMNoActiveCallException {
        throw new EMNoActiveCallException("no incoming call");
    }

    public void endCall() throws EMNoActiveCallException {
        if (!endActiveCall()) {
            throw new EMNoActiveCallException("no active call");
        }
    }

    boolean endActiveCall() {
        synchronized (this) {
            if (callee == null) {
                return false;
            }
            callee = null;
            ext = null;
        }
        report(EMCallStateChangeListener.CallState.DISCONNECTED, EMCallStateChangeListener.CallError.ERROR_NONE);
        return true;
    }

    /**
     * Only keeps the two views and draws nothing into them, whereas the SDK renders the local
     * camera and the remote video in them.
     */
    public void setSurfaceView(EMCallSurfaceView localSurface, EMCallSurfaceView oppositeSurface) {
        this.localSurface = localSurface;
        this.oppositeSurface = oppositeSurface;
    }

    private void activeCall() throws HyphenateException {
        if (callee == null) {
            throw new EMNoActiveCallException("no active call");
        }
    }

    public void pauseVoiceTransfer() throws HyphenateException {
        activeCall();
        report(EMCallStateChangeListener.CallState.VOICE_PAUSE, EMCallStateChangeListener.CallError.ERROR_NONE);
    }

    public void resumeVoiceTransfer() throws HyphenateException {
        activeCall();
        report(EMCallStateChangeListener.CallState.VOICE_RESUME, EMCallStateChangeListener.CallError.ERROR_NONE);
    }

    public void pauseVideoTransfer() throws HyphenateException {
        activeCall();
        report(EMCallStateChangeListener.CallState.VIDEO_PAUSE, EMCallStateChangeListener.CallError.ERROR_NONE);
    }

    public void resumeVideoTransfer() throws HyphenateException {
        activeCall();
        report(EMCallStateChangeListener.CallState.VIDEO_RESUME, EMCallStateChangeListener.CallError.ERROR_NONE);
    }
}
