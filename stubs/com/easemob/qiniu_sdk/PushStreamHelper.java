// Stand-in for Easemob's Qiniu live demo helper com.easemob.qiniu_sdk.PushStreamHelper: pushes a live stream. Here
// there is no camera or encoder: the push starts and stops without video, going through the states a real push
// reports, which the listener hears.
package com.easemob.qiniu_sdk;

import android.view.View;

import com.qiniu.pili.droid.streaming.StreamingState;

public class PushStreamHelper {
    public interface OnStreamingStateChangedListener {
        void onStateChanged(StreamingState streamingState, Object extra);
    }

    private static final PushStreamHelper INSTANCE = new PushStreamHelper();

    private View preview;
    private OnStreamingStateChangedListener listener;
    private StreamingState state = StreamingState.UNKNOWN;
    private String publishUrl;
    private boolean autoPush;
    private boolean frontCamera = true;

    public static PushStreamHelper getInstance() {
        return INSTANCE;
    }

    /** Binds the helper to the preview container; with no camera to open it is ready at once. */
    public void initPublishVideo2(View preview) {
        this.preview = preview;
        setState(StreamingState.PREPARING);
        setState(StreamingState.READY);
    }

    public void setStreamingStateChangedListener(OnStreamingStateChangedListener listener) {
        this.listener = listener;
    }

    public StreamingState getCurrentStreamState() {
        return state;
    }

    public void setAutoPush(boolean autoPush) {
        this.autoPush = autoPush;
    }

    public void setPublishUrl(String publishUrl) {
        this.publishUrl = publishUrl;
    }

    /** Starts the push to the publish URL; without one the push is refused as unauthorized. */
    public void startStreamingInternal() {
        if (state != StreamingState.READY && state != StreamingState.SHUTDOWN) {
            return;
        }
        setState(publishUrl == null || publishUrl.isEmpty() ? StreamingState.UNAUTHORIZED_STREAMING_URL : StreamingState.STREAMING);
    }

    /** Reopens the preview and, when auto push is on, starts the push again. */
    public void resume() {
        if (preview == null || state == StreamingState.DESTROYED) {
            return;
        }
        if (state != StreamingState.STREAMING) {
            setState(StreamingState.READY);
            if (autoPush) {
                startStreamingInternal();
            }
        }
    }

    public void pause() {
        if (state == StreamingState.STREAMING || state == StreamingState.READY) {
            setState(StreamingState.SHUTDOWN);
        }
    }

    public void destroy() {
        setState(StreamingState.DESTROYED);
        preview = null;
        listener = null;
        publishUrl = null;
        autoPush = false;
        state = StreamingState.UNKNOWN;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    private void setState(StreamingState newState) {
        state = newState;
        if (listener != null) {
            listener.onStateChanged(newState, null);
        }
    }
}
