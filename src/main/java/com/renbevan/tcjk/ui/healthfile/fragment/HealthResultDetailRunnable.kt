/*
 * Shows or hides a HealthDataFragment's unusual banner and Lottie animation based on a shared
 * flag, and when the flag is set it copies the detail fields of res into the fragment's mData.
 * Because isUnusual is a Ref holder, its value is read when run executes. The class updates views,
 * so it must run on the main thread.
 */
package com.renbevan.tcjk.ui.healthfile.fragment

import android.view.View
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import com.renbevan.provider.data.healthy.response.HealthIndexDetailRes
import com.renbevan.tcjk.R
import kotlin.jvm.internal.Ref

/**
 * 根据是否异常显示或隐藏异常提示，异常时将详情写入当前数据
 */
internal class HealthResultDetailRunnable(
    private val isUnusual: Ref.BooleanRef,
    private val fragment: HealthDataFragment,
    private val indexUnit: Ref.ObjectRef<*>,
    private val res: HealthIndexDetailRes) : Runnable {
    override fun run() {
        if (isUnusual.element) {
            // view!! requires the fragment's view to still exist when this runs.
            fragment.view!!.findViewById<RelativeLayout>(R.id.rl_unusual).run {
                visibility = View.VISIBLE
            }
            fragment.view!!.findViewById<LottieAnimationView>(R.id.animation_view).run {
                visibility = View.VISIBLE
            }
            // If mData is null, nothing is copied, but the banner still shows.
            fragment.mData?.let {
                it.val1 = res.val1
                it.val2 = res.val2
                it.indexResult = res.indexResult
                it.tips = res.tips
                it.unusualDesc = res.unusualDesc
                it.suggestion = res.suggestion
                it.referDoc = res.referDoc
                it.imgUrl = res.imgUrl
                it.videoUrl = res.videoUrl
            }

        } else {
            fragment.view!!.findViewById<RelativeLayout>(R.id.rl_unusual).run {
                visibility = View.GONE
            }
            fragment.view!!.findViewById<LottieAnimationView>(R.id.animation_view).run {
                visibility = View.GONE
            }
        }
    }
}
