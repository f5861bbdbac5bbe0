// Stand-in for the Ximalaya open SDK's com.ximalaya.ting.android.opensdk.player.XmPlayerManager: the audio player.
// There is no sound here: the player keeps its play list, the current index, whether it plays and the position
// (set by seeking, kept on the track when paused), and tells its listeners of each change.
package com.ximalaya.ting.android.opensdk.player;

import android.app.Notification;
import android.content.Context;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XmPlayerManager {
    private static XmPlayerManager instance;

    private final List<IXmPlayerStatusListener> listeners = new CopyOnWriteArrayList<>();
    private final List<Track> playList = new ArrayList<>();
    private int currentIndex = -1;
    private boolean playing;
    private int positionMs;
    private Notification notification;
    private XmDownloadManager businessHandle;

    private XmPlayerManager() {
    }

    public static synchronized XmPlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new XmPlayerManager();
        }
        return instance;
    }

    /** Stops and forgets the player; the next getInstance makes a new one. */
    public static synchronized void release() {
        if (instance != null) {
            instance.pause();
            instance.listeners.clear();
            instance = null;
        }
    }

    public void init() {
    }

    /**
     * The notification id is ignored and the notification is only kept, never shown, unlike the
     * SDK, which shows it while the player runs.
     */
    public void init(int notificationId, Notification notification) {
        this.notification = notification;
    }

    public void setCommonBusinessHandle(XmDownloadManager handle) {
        this.businessHandle = handle;
    }

    public void addPlayerStatusListener(IXmPlayerStatusListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePlayerStatusListener(IXmPlayerStatusListener listener) {
        listeners.remove(listener);
    }

    /** Takes the list and starts playing the track at index. */
    public void playList(List<Track> tracks, int index) {
        PlayableModel old = getCurrSound();
        playList.clear();
        if (tracks != null) {
            playList.addAll(tracks);
        }
        if (index < 0 || index >= playList.size()) {
            currentIndex = -1;
            playing = false;
            return;
        }
        switchTo(old, index);
        play();
    }

    private void switchTo(PlayableModel old, int index) {
        currentIndex = index;
        Track track = playList.get(index);
        positionMs = Math.max(0, track.getLastPlayedMills());
        for (IXmPlayerStatusListener listener : listeners) {
            listener.onSoundSwitch(old, track);
        }
        for (IXmPlayerStatusListener listener : listeners) {
            listener.onSoundPrepared();
        }
    }

    public List<Track> getPlayList() {
        return new ArrayList<>(playList);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public PlayableModel getCurrSound() {
        return currentIndex >= 0 && currentIndex < playList.size() ? playList.get(currentIndex) : null;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * No sound plays and the position never moves on its own: listeners get onPlayStart, and
     * onPlayProgress comes only from seekToByPercent. Unlike the SDK's player, onSoundPlayComplete
     * is never sent and the next track never starts by itself.
     */
    public void play() {
        if (getCurrSound() == null || playing) {
            return;
        }
        playing = true;
        for (IXmPlayerStatusListener listener : listeners) {
            listener.onPlayStart();
        }
    }

    public void pause() {
        if (!playing) {
            return;
        }
        playing = false;
        Track track = (Track) getCurrSound();
        if (track != null) {
            track.setLastPlayedMills(positionMs);
        }
        for (IXmPlayerStatusListener listener : listeners) {
            listener.onPlayPause();
        }
    }

    public boolean hasPreSound() {
        return currentIndex > 0;
    }

    public boolean hasNextSound() {
        return currentIndex >= 0 && currentIndex < playList.size() - 1;
    }

    public void playPre() {
        if (hasPreSound()) {
            switchTo(getCurrSound(), currentIndex - 1);
            play();
        }
    }

    public void playNext() {
        if (hasNextSound()) {
            switchTo(getCurrSound(), currentIndex + 1);
            play();
        }
    }

    /** Moves to the given share (0 to 1) of the current track. */
    public void seekToByPercent(float percent) {
        Track track = (Track) getCurrSound();
        if (track == null) {
            return;
        }
        int durationMs = track.getDuration() * 1000;
        positionMs = (int) (Math.max(0f, Math.min(1f, percent)) * durationMs);
        track.setLastPlayedMills(positionMs);
        for (IXmPlayerStatusListener listener : listeners) {
            listener.onPlayProgress(positionMs, durationMs);
        }
    }
}
