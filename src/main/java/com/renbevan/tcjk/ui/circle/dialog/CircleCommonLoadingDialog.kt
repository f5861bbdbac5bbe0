/*
 * A 100dp square loading dialog built on BaseDialog that shows a tip and a continuously spinning
 * image. The tip is saved in the instance state and read back in onViewCreated, so a recreated
 * dialog keeps its text. The spin starts when the view is created and is cleared in onDestroyView,
 * which ties the animation to the view's lifetime.
 */
package com.renbevan.tcjk.ui.circle.dialog

import android.view.View
import android.os.Bundle
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.BaseDialog

import kotlinx.android.synthetic.main.dialog_image_loading.*

class CircleCommonLoadingDialog (
        var tip:String = ""
): BaseDialog() {


    override fun onStart() {
        super.onStart()
    }

    // The fragment may be rebuilt with the default empty tip, so the current text is stored here.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("tip", tip)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The tip is restored only when saved state exists; otherwise the constructor value is
        // kept.
        savedInstanceState?.getString("tip")?.let { tip = it }
        tvTip.text = tip
        startProgress()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        stopProgress()
    }

    override fun getWidth(): Int {
        // Both sizes read the same dp_100 dimension, which makes the dialog square. context!!
        // throws if the dialog is not attached.
        return context!!.resources.getDimension(R.dimen.dp_100).toInt()
    }

    override fun getHeight(): Int {
        return context!!.resources.getDimension(R.dimen.dp_100).toInt()
    }

    private fun startProgress() {
        // The image rotates about its own centre, with both pivots at half its size. With the
        // linear interpolator, each full turn takes 1500 ms at a constant speed.
        val rotateAnim = RotateAnimation(0F, 360F, RotateAnimation.RELATIVE_TO_SELF, .5F, RotateAnimation.RELATIVE_TO_SELF, .5F)
        rotateAnim.duration = 1500
        rotateAnim.interpolator = LinearInterpolator()
        rotateAnim.repeatCount = -1 //无限循环
        progress_image.startAnimation(rotateAnim)
    }

    private fun stopProgress(){
        progress_image.clearAnimation()
    }

    override fun setContentLayoutId(): Int {
        return R.layout.dialog_image_loading
    }
}
