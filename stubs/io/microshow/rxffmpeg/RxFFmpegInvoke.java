// Stand-in for RxFFmpeg's io.microshow.rxffmpeg.RxFFmpegInvoke: runs ffmpeg commands. FFmpeg's native library is not
// to be had here, so a command finishes with an error naming it.
package io.microshow.rxffmpeg;

import io.reactivex.Flowable;

public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    public Flowable<RxFFmpegProgress> runCommandRxJava(String[] command) {
        return Flowable.error(new UnsupportedOperationException("ffmpeg is not available to run: " + String.join(" ", command)));
    }

    /**
     * This does nothing here, where RxFFmpeg's exit cancels the running command.
     */
    public void exit() {
    }
}
