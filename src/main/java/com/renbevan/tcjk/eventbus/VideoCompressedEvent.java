/*
 * Carries a path string for a compressed video; the constructor sets it and setCompressedPath can
 * replace it afterwards.
 */
package com.renbevan.tcjk.eventbus;

public class VideoCompressedEvent {
    public String getCompressedPath() {
        return compressedPath;
    }

    public void setCompressedPath(String compressedPath) {
        this.compressedPath = compressedPath;
    }

    private String compressedPath;

    public VideoCompressedEvent(String compressedPath) {
        this.compressedPath = compressedPath;
    }
}
