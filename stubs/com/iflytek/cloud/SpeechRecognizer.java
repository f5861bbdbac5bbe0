// Stand-in for the iFlytek speech SDK's com.iflytek.cloud.SpeechRecognizer. Recognition needs iFlytek's cloud, which
// is not to be had here: a recognition started answers, on the main thread, with error 20001 (no recognition
// service) and ends.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public class SpeechRecognizer {
    private static final int ERROR_NO_SERVICE = 20001;

    private final Map<String, String> parameters = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean listening;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            listener.onInit(0);
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public int startListening(RecognizerListener listener) {
        listening = true;
        handler.post(() -> {
            if (!listening) {
                return;
            }
            listening = false;
            listener.onError(new SpeechError(ERROR_NO_SERVICE, "no speech recognition service is available"));
        });
        return 0;
    }

    public boolean isListening() {
        return listening;
    }

    public void stopListening() {
        // Stopping before the queued error runs drops it, so the listener then hears nothing at
        // all, while iFlytek's recognizer still ends a stopped session with a last result or an
        // error.
        listening = false;
    }

    public void cancel() {
        listening = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean destroy() {
        cancel();
        return true;
    }
}
