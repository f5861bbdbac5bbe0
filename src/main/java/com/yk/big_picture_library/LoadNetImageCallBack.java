/*
 * Callbacks reporting a network image load's start, progress, success or failure.
 */
package com.yk.big_picture_library;

public interface LoadNetImageCallBack {
    void onStart();

    void onLoadSucceed();

    void onLoadProgress(int progress);

    void onLoadFail(Exception err);
}
