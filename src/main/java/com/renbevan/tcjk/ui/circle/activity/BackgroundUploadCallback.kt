/*
 * Handles an OSS upload result. Only an image success has an effect: it builds a request with the
 * circle's IM group id, the uploaded URL as background and the trimmed name shown in circle_name,
 * then passes it to the presenter. Video and progress events are ignored.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.widget.TextView
import com.renbevan.provider.getTrimText
import com.renbevan.provider.alioss.MyOSSUtils
import com.renbevan.provider.data.healthy.request.UpdateCircleMetaInfoReq
import com.renbevan.tcjk.R

private class BackgroundUploadCallback(private val activity: CircleDetailNewActivity) : MyOSSUtils.OssUpCallback {
    override fun successImg(img_url: String) {
        // The circle_name view is read here, so the request is built inside runOnUiThread rather
        // than on the callback's thread.
        activity.runOnUiThread {
            val req = UpdateCircleMetaInfoReq()
            req.groupIdIm = activity.circleDetailRes?.groupIdIm
            req.backImgUrl = img_url
            req.groupName = activity.findViewById<TextView>(R.id.circle_name).getTrimText()
            try {
                activity.mPresenter.changeCircleBackground(req)
            } catch (e: Exception) {
            }
        }
    }

    override fun successVideo(video_url: String) {

    }

    override fun inProgress(progress: Long, zong: Long) {

    }
}
