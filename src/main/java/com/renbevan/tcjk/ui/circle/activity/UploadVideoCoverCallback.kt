/*
 * Finishes the cover upload step: on image success it stores the URL as the request's videoImgUrl
 * and completes the emitter, and it ignores progress and video events.
 */
package com.renbevan.tcjk.ui.circle.activity

import com.renbevan.provider.alioss.MyOSSUtils

import io.reactivex.ObservableEmitter

class UploadVideoCoverCallback internal constructor(
    private val owner: UploadVideoCoverSubscriber,
    private val it: ObservableEmitter<String>
) : MyOSSUtils.OssUpCallback {
    override fun successImg(img_url: String) {
        owner.activity.createCircleReq!!.videoImgUrl = img_url
        it.onComplete()
    }

    override fun inProgress(progress: Long, zong: Long) {
    }

    override fun successVideo(video_url: String) {
    }

}
