/*
 * Shows a full-screen, transparent dialog with one image, loaded by Glide into a GifImageView.
 * Tapping the image parses a JSON jump description into AdJumpBean and passes it to
 * BannerUtils.jumpTo, and tapping the close text dismisses the dialog. The image URL and the jump
 * JSON come from the arguments Bundle that newInstance fills, or else from the constructor
 * properties.
 */
package com.renbevan.tcjk.ui.main.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.GsonUtils
import com.renbevan.basemodule.glide.Glide
import com.renbevan.provider.data.healthy.response.AdJumpBean
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.util.BannerUtils
import pl.droidsonroids.gif.GifImageView

/**
 * The URL and jump data come in through the constructor and are also kept in the arguments, so a
 * framework re-creation that uses the no-arg constructor reads them back from there.
 */
class HomeAdvertiseDialog(val picUrl: String, val jumpAddress: String) : DialogFragment() {

    /**
     * The framework re-creates fragments through a no-argument constructor, and in that case the
     * real values come from the arguments.
     */
    constructor() : this("", "")

    companion object {
        const val KEY_TITLE = "title"
        const val KEY_CONTENT = "content"

        // The title becomes the image URL (picUrl) and the content becomes the jump JSON
        // (jumpAddress).
        fun newInstance(title: String, content: String, onSuccess: () -> Unit): HomeAdvertiseDialog {
            val fragment = HomeAdvertiseDialog(title, content)
            val args = Bundle()
            args.putString(KEY_TITLE, title)
            args.putString(KEY_CONTENT, content)
            // These arguments are read back in onViewCreated, ahead of the constructor properties.
            fragment.arguments = args
            fragment.setOnClickListener(onSuccess)
            return fragment
        }
    }

    private var onClick: (() -> Unit)? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_main_advertise, container)
    }

    /**
     * Sets up the window as the circle dialog does: full-screen size, a transparent background, a
     * translucent status bar, and cancelable.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            isCancelable = true
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            dialog?.window?.attributes = params
            //透明状态栏
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The argument value wins, and the constructor property is used only when there are no
        // arguments or the key is missing.
        val url = arguments?.getString(KEY_TITLE) ?: picUrl
        val jump = arguments?.getString(KEY_CONTENT) ?: jumpAddress
        // activity!! throws if the fragment is detached.
        Glide.with(activity!!).load(url).into(requireView().findViewById<GifImageView>(R.id.iv_advertisePicBig))
        requireView().findViewById<GifImageView>(R.id.iv_advertisePicBig)
            .singleClick {
                // The string parsed below is jump, taken from the arguments when present.
                jumpAddress?.let {
                    try {
                        // The catch covers both parsing and the jump itself, and the dialog stays
                        // open either way.
                        val adBean = GsonUtils.fromJson<AdJumpBean>(jump, AdJumpBean::class.java)
                        BannerUtils.jumpTo(adBean, activity!!)
                    } catch (e: Exception) {
                        //跳转数据解析失败时忽略
                    }
                }
            }
        requireView().findViewById<TextView>(R.id.iv_advertisePicBigClose)
            .singleClick {
                // This is the only dismiss() here; tapping the image leaves the dialog showing.
                dismiss()
            }
    }


    /**
     * Stores the callback from newInstance.
     */
    fun setOnClickListener(onSuccess: () -> Unit) {
        onClick = onSuccess
    }

}
