/*
 * On the UI thread, records the uploaded video URL on the request and submits the request through
 * the presenter's createCircle.
 */
package com.renbevan.tcjk.ui.circle.activity

internal class UploadVideoSuccessRunnable constructor(
    private val owner: UploadVideoCallback,
    private val video_url: String
) : Runnable {
    override fun run() {
        owner.activity.createCircleReq?.videoUrl = video_url
        owner.activity.mPresenter.createCircle(owner.activity.createCircleReq)
    }

}
