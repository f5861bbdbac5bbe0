/*
 * Shows a small spinning indicator while a single url is downloaded through Glide, then tells the
 * caller through result whether the download succeeded and closes itself. The request and the spin
 * animation both start in onViewCreated, and the request's target is kept in a field.
 * onDestroyView stops the animation and clears that target, releasing the request when the dialog
 * goes away.
 */
package com.renbevan.tcjk.ui.circle.dialog

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.renbevan.basemodule.glide.Glide
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.BaseDialog
import java.io.File

class ImageLoadingDialog constructor(
    var url : String,
    var result : (Boolean)->Unit
) : BaseDialog() {

    // Used by the framework when it re-creates the dialog; the original url and callback are not
    // restored, so the load fails and the dialog closes itself.
    constructor() : this("", {})

    /**
     * Handle of the preload request, kept so onDestroyView can clear it; it is null until
     * onViewCreated runs.
     */
    private var target: Target<File>? = null

    override fun setContentLayoutId(): Int {
        return R.layout.dialog_image_loading
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        isCancelable = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The spinner needs the inflated view, which exists only from this callback on.
        startProgress()
        target = Glide.with(requireContext())
            .downloadOnly()
            .load(url)
            .addListener(object : RequestListener<File> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<File>,
                    isFirstResource: Boolean
                ): Boolean {
                    result.invoke(false)
                    // Uses the state-loss variant because the load can finish after the host has
                    // saved its state, where a plain dismiss would throw.
                    dismissAllowingStateLoss()
                    return false
                }

                override fun onResourceReady(
                    resource: File,
                    model: Any,
                    target: Target<File>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    result.invoke(true)
                    dismissAllowingStateLoss()
                    // Returning false lets Glide go on to notify the target as usual.
                    return false
                }

            }).preload()
    }

    override fun getWidth(): Int {
        // Both sides use dp_100 converted to pixels and truncated by toInt, giving a square
        // dialog.
        return requireContext().resources.getDimension(R.dimen.dp_100).toInt()
    }

    override fun getHeight(): Int {
        return requireContext().resources.getDimension(R.dimen.dp_100).toInt()
    }



    private fun startProgress() {
        val animation = RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        // One full 0 to 360 degree turn about the image centre every 1500 ms, at constant speed,
        // repeating until stopProgress clears it.
        animation.duration = 1500
        val mInterpolator = LinearInterpolator()
        animation.interpolator = mInterpolator
        animation.repeatCount = Animation.INFINITE
        requireView().findViewById<ImageView>(R.id.progress_image).startAnimation(animation)
    }

    private fun stopProgress() {
        requireView().findViewById<ImageView>(R.id.progress_image).clearAnimation()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        stopProgress()
        Glide.with(requireContext()).clear(target);
    }
}
