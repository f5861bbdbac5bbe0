/*
 * Supplies an Observable that uploads the selected video cover image to OSS under imImage/ and
 * completes through UploadVideoCoverCallback.
 */
package com.renbevan.tcjk.ui.circle.activity

import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.provider.alioss.MyOSSUtils
import com.renbevan.tcjk.HealthApplication

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class UploadVideoCoverSubscriber constructor(
    internal val activity: ApplyForSpecialCircleActivity
) : ObservableOnSubscribe<String> {
    override fun subscribe(it: ObservableEmitter<String>) {
        // No onNext is emitted; the Observable only completes once the cover upload succeeds.
        MyOSSUtils.getInstance().upImage(
            BaseApplication.context,
            UploadVideoCoverCallback(this, it),
            (activity.application as HealthApplication).mUserInfoRes!!.id + System.currentTimeMillis() + ".jpg",
            activity.selectedVideoCoverPath,
            "imImage/"
        )
    }

}
