// Stand-in for Easemob's Qiniu live demo view com.easemob.qiniu_sdk.LiveVideoView: plays a live stream. Here there is
// no decoder: a stream path given is prepared at once, then starts and stops without video.
package com.easemob.qiniu_sdk;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class LiveVideoView extends FrameLayout {
    public interface OnVideoListener {
        void onVideoSizeChanged(int width, int height);

        void onPrepared(int preparedTime);

        void onStopVideo();

        void onCompletion();

        boolean onError(int errorCode);
    }

    private OnVideoListener listener;
    private View loadingView;
    private int displayAspectRatio;
    private String videoPath;
    private boolean attached;
    private boolean playing;

    public LiveVideoView(Context context) {
        super(context);
    }

    public LiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachView() {
        attached = true;
    }

    public void setOnVideoListener(OnVideoListener listener) {
        this.listener = listener;
    }

    public void setDisplayAspectRatio(int ratio) {
        this.displayAspectRatio = ratio;
    }

    public void setAvOptions() {
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    /** Takes the stream's path and prepares it: the loading view shows while it prepares, then the listener hears it is prepared. */
    public void setVideoPath(String path) {
        this.videoPath = path;
        long start = SystemClock.elapsedRealtime();
        if (path == null || path.isEmpty()) {
            if (listener != null) {
                listener.onError(-2);
            }
            return;
        }
        if (loadingView != null) {
            loadingView.setVisibility(VISIBLE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        if (listener != null) {
            listener.onPrepared((int) (SystemClock.elapsedRealtime() - start));
        }
    }

    public void start() {
        playing = videoPath != null;
    }

    public void stopPlayback() {
        boolean wasPlaying = playing;
        playing = false;
        if (wasPlaying && listener != null) {
            listener.onStopVideo();
        }
    }
}
