/*
 * An RxJava Action that, when run, moves the introduce-image bookkeeping for the given local
 * images onto the activity's UI thread.
 */
package com.renbevan.tcjk.ui.circle.activity

import com.renbevan.provider.alioss.FileImageEntity

import io.reactivex.functions.Action

internal class UploadIntroduceImgAction constructor(
    internal val activity: ApplyForSpecialCircleActivity,
    internal val localImages: ArrayList<FileImageEntity>
) : Action {
    override fun run() {
        activity.runOnUiThread(UploadIntroduceImgRunnable(this))
    }

}
