/*
 * On the UI thread, rebuilds the request's introduce image list from the given files, then starts
 * the video cover upload.
 */
package com.renbevan.tcjk.ui.circle.activity

import com.renbevan.provider.data.healthy.request.IntroduceImg

internal class UploadIntroduceImgRunnable constructor(
    private val owner: UploadIntroduceImgAction
) : Runnable {
    override fun run() {
        owner.activity.createCircleReq!!.introduceImg = ArrayList()
        for (file in owner.localImages) {
            owner.activity.createCircleReq!!.introduceImg?.add(
                IntroduceImg(
                    if (!file.target!!.startsWith("http")) {
                        "https://media-bucket.oss.example/Android/imImage/" + file.target!!
                    } else file.target!!, null, null
                )
            )
        }
        owner.activity.uploadVideoCover()
    }

}
