// Stand-in for the iFlytek speech SDK's com.iflytek.cloud.SpeechSynthesizer. There is no voice here: a text to speak
// goes through begin, progress over the whole text and completion, on the main thread, without sound.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private static SpeechSynthesizer instance;

    private final Map<String, String> parameters = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SynthesizerListener current;
    private int currentLength;
    private boolean paused;

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        if (listener != null) {
            listener.onInit(0);
        }
        return instance;
    }

    /** The synthesizer createSynthesizer made, or null before it (and after destroy). */
    public static synchronized SpeechSynthesizer getSynthesizer() {
        return instance;
    }

    /**
     * Values are only kept and never read here, so voice, speed, pitch and volume change nothing;
     * in the SDK they shape the speech, and PARAMS with null clears all parameters, not one key.
     */
    public boolean setParameter(String key, String value) {
        if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        stopSpeaking();
        current = listener;
        paused = false;
        currentLength = text == null ? 0 : text.length();
        int length = text == null ? 0 : text.length();
        listener.onSpeakBegin();
        handler.post(() -> finish(listener, length));
        return 0;
    }

    private void finish(SynthesizerListener listener, int length) {
        if (current != listener) {
            return;
        }
        if (paused) {
            return;
        }
        // Progress jumps to 100 in one step here, where the SDK reports it in steps while it
        // buffers and plays.
        listener.onBufferProgress(100, 0, length, null);
        listener.onSpeakProgress(100, 0, length);
        current = null;
        listener.onCompleted(null);
    }

    public boolean isSpeaking() {
        return current != null;
    }

    public void pauseSpeaking() {
        if (current != null && !paused) {
            paused = true;
            current.onSpeakPaused();
        }
    }

    public void resumeSpeaking() {
        if (current != null && paused) {
            paused = false;
            SynthesizerListener listener = current;
            listener.onSpeakResumed();
            handler.post(() -> finish(listener, currentLength));
        }
    }

    public void stopSpeaking() {
        current = null;
        paused = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean destroy() {
        stopSpeaking();
        synchronized (SpeechSynthesizer.class) {
            instance = null;
        }
        return true;
    }
}
