// Stand-in for the Qiniu PLDroid streaming SDK's com.qiniu.pili.droid.streaming.StreamingState: the states of a push.
package com.qiniu.pili.droid.streaming;

public enum StreamingState {
    UNKNOWN, PREPARING, READY, STREAMING, SHUTDOWN, DESTROYED, IOERROR, DISCONNECTED, AUDIO_RECORDING_FAIL,
    OPEN_CAMERA_FAIL, UNAUTHORIZED_STREAMING_URL
}
