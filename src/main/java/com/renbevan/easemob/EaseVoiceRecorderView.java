/*
 * A text view that shows a hint only while a voice clip is recorded. The host passes each touch of
 * its speak button to onPressToSpeakBtnTouch. A press creates a new file and starts MediaRecorder,
 * a move updates the hint, and a lift stops recording and either hands the file to the callback or
 * deletes it. The recorder, file and start time are shared between these calls, so each press
 * replaces the file of the one before.
 */
package com.renbevan.easemob;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;

/**
 * The hint shown while the speak button is held: pressing starts recording a voice clip, sliding
 * up marks it for cancelling, lifting ends it. A clip of at least one second that was not
 * cancelled goes to the callback with its path and length in seconds.
 */
public class EaseVoiceRecorderView extends TextView {
    private MediaRecorder recorder;
    private File file;
    private long startTime;

    public interface EaseVoiceRecorderCallback {
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }

    public EaseVoiceRecorderView(Context context) {
        this(context, null);
    }

    public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.INVISIBLE);
    }

    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback callback) {
        if (event == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (v != null) v.setPressed(true);
                startRecording();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Negative y means the finger is above the button's top edge, and the hint
                // switches between its two texts to match.
                setText(event.getY() < 0 ? "松开手指，取消发送" : "手指上滑，取消发送");
                return true;
            case MotionEvent.ACTION_UP:
                if (v != null) v.setPressed(false);
                int length = stopRecording();
                // The file is handed off only if the finger is not above the button, at least one
                // whole second passed, the file still exists after setup and a callback is given.
                // 1.9 s counts as 1; 0.9 s counts as 0 and is deleted.
                if (event.getY() >= 0 && length >= 1 && file != null && callback != null) {
                    callback.onVoiceRecordComplete(file.getAbsolutePath(), length);
                } else if (file != null) {
                    file.delete();
                }
                return true;
            default:
                // Any other action, cancel included, stops and discards the clip and reports the
                // touch as unhandled.
                stopRecording();
                if (file != null) file.delete();
                return false;
        }
    }

    private void startRecording() {
        setVisibility(View.VISIBLE);
        setText("手指上滑，取消发送");
        File dir = new File(getContext().getFilesDir(), "voice");
        dir.mkdirs();
        // The millisecond time in the name gives each press its own file.
        file = new File(dir, "voice_" + System.currentTimeMillis() + ".amr");
        startTime = System.currentTimeMillis();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            release();
            file.delete();
            file = null;
        }
    }

    /** Ends the recording; its length in whole seconds. */
    private int stopRecording() {
        // The hint hides whether or not recording started.
        setVisibility(View.INVISIBLE);
        if (recorder != null) {
            try {
                // Whatever stop does, release below still runs.
                recorder.stop();
            } catch (RuntimeException e) {
                // stopped before any sound was recorded
            }
        }
        release();
        // Truncated to whole seconds, 2999 ms gives 2; startTime is from the latest press even
        // when setup failed.
        return (int) ((System.currentTimeMillis() - startTime) / 1000);
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
