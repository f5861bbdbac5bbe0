/*
 * Keeps one shared player that handles at most one clip at a time. Every play overload funnels
 * into start. start first stops the current clip, then records the new clip's id and listener and
 * prepares it asynchronously, starting it once it is ready. finish is the single teardown path for
 * completion, errors, setup failures and stop, so the listener hears of each clip at most once.
 * isPlaying and getCurrentPlayingId only read the state that finish resets.
 */
package com.renbevan.easemob.view;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;

/**
 * Plays one voice clip at a time (a voice message or a clip at a url or path); starting another
 * stops the one playing. The listener is told when a clip ends (true) or is stopped (false).
 */
public class EaseChatRowVoicePlayer {
    /**
     * Created on the first getInstance call; the method is synchronized so concurrent first calls
     * get the same object.
     */
    private static EaseChatRowVoicePlayer instance;

    private MediaPlayer mediaPlayer;
    private String playingId;
    private OnCompletionListener onCompletionListener;

    public interface OnCompletionListener {
        void onCompletion(boolean completed);
    }

    public static synchronized EaseChatRowVoicePlayer getInstance(Context context) {
        if (instance == null) {
            instance = new EaseChatRowVoicePlayer();
        }
        return instance;
    }

    private EaseChatRowVoicePlayer() {
    }

    /** True from the start of a clip, while it still prepares, until it ends or is stopped. */
    public boolean isPlaying() {
        return mediaPlayer != null;
    }

    /** The message id or url of the clip playing, null when none. */
    public String getCurrentPlayingId() {
        return playingId;
    }

    /** Plays a voice message (its local file, else its remote url) and marks it listened. */
    public void play(EMMessage message, boolean isUnread, OnCompletionListener listener) {
        if (message == null || !(message.getBody() instanceof EMVoiceMessageBody)) {
            return;
        }
        EMVoiceMessageBody body = (EMVoiceMessageBody) message.getBody();
        String source = body.getLocalUrl();
        // A blank local path, or one whose file is missing, falls back to the remote url; if that
        // is empty too, start only stops the current clip and plays nothing.
        if (source == null || source.isEmpty() || !new java.io.File(source).exists()) {
            source = body.getRemoteUrl();
        }
        // Only unread received messages are marked, and before playback, so the mark stays even if
        // the clip then fails to play.
        if (isUnread && message.direct() == EMMessage.Direct.RECEIVE) {
            EMClient.getInstance().chatManager().setVoiceMessageListened(message);
        }
        start(message.getMsgId(), source, listener);
    }

    /** Plays the clip at a url or file path of a message (the message's id is the clip's). */
    public void play(String url, String msgId, boolean isUnread, OnCompletionListener listener) {
        start(msgId, url, listener);
    }

    /** Plays a clip at a url or file path. */
    public void play(String url, OnCompletionListener listener) {
        start(url, url, listener);
    }

    private void start(String id, String source, OnCompletionListener listener) {
        // Stopping first tells the earlier clip's listener false before its id and listener fields
        // are replaced.
        stop();
        if (source == null || source.isEmpty()) {
            return;
        }
        playingId = id;
        onCompletionListener = listener;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish(true);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                finish(false);
                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener afterwards.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(source);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // A prepare that ends after this player was stopped or replaced is ignored,
                    // because mediaPlayer then holds another player or null.
                    if (mp == mediaPlayer) {
                        mp.start();
                    }
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            finish(false);
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            finish(false);
        }
    }

    private void finish(boolean completed) {
        // The listener is taken and cleared before teardown and called last, so a listener that
        // starts another clip keeps that clip's new state.
        OnCompletionListener listener = onCompletionListener;
        onCompletionListener = null;
        playingId = null;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
                // not started
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (listener != null) {
            listener.onCompletion(completed);
        }
    }
}
