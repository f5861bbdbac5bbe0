// Stand-in for RxFFmpeg's io.microshow.rxffmpeg.RxFFmpegProgress: how far a command has come.
package io.microshow.rxffmpeg;

public class RxFFmpegProgress {
    public final int progress;
    public final long progressTime;

    public RxFFmpegProgress(int progress, long progressTime) {
        this.progress = progress;
        this.progressTime = progressTime;
    }
}
