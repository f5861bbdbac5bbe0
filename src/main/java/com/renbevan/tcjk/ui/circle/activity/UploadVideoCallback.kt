/*
 * Receives OSS upload callbacks for the video: it logs progress, ignores image results, and on
 * video success hands the URL to the UI thread so the circle is submitted.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.util.Log

import com.renbevan.provider.alioss.MyOSSUtils

class UploadVideoCallback constructor(
    internal val activity: ApplyForSpecialCircleActivity
) : MyOSSUtils.OssUpCallback {
    override fun successImg(img_url: String) {
    }

    override fun inProgress(progress: Long, zong: Long) {
        Log.d("MyTest", "当前size:" + progress + "      总size:" + zong)
    }

    override fun successVideo(video_url: String) {
        activity.runOnUiThread(UploadVideoSuccessRunnable(this, video_url))
    }

}
