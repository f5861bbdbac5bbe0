/*
 * When the OSS image upload succeeds, it moves to the UI thread and asks the presenter to change
 * the circle portrait. The request carries the group's IM id, its current introduction and the new
 * image URL. Video and progress callbacks do nothing.
 */
package com.renbevan.tcjk.ui.circle.activity

import com.renbevan.provider.alioss.MyOSSUtils
import com.renbevan.provider.data.healthy.request.UpdateCircleMetaInfoReq

private class PortraitUploadCallback(private val activity: CircleDetailNewActivity) : MyOSSUtils.OssUpCallback {
    override fun successImg(img_url: String) {
        activity.runOnUiThread {
            val req = UpdateCircleMetaInfoReq()
            req.groupIdIm = activity.circleDetailRes?.groupIdIm
            req.groupIntroduce = activity.circleDetailRes?.groupIntroduce
            req.groupUrl = img_url
            try {
                activity.mPresenter.changeCirclePortrait(req)
            } catch (e: Exception) {
            }
        }
    }

    override fun successVideo(video_url: String) {

    }

    override fun inProgress(progress: Long, zong: Long) {

    }
}
