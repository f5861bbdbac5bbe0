/*
 * Shows a full-screen, transparent authentication status dialog whose behaviour is chosen by the
 * constructor value types: 2 shows a spinning loading icon with "认证中", 1 shows a success icon with
 * "认证成功", and 3 only acts when the countdown ends. showDialog fills in the icon and text, calls
 * show only for types 2, and then starts a countdown of second seconds. The countdown is produced
 * on a new thread, observed on the main thread and cancelled when the fragment is destroyed. On
 * completion, types 1 dismisses and finishes the host activity, types 3 posts true on the
 * real-name LiveDataBus key and then closes, and types 2 stays open until dismissDialog.
 */
package com.renbevan.tcjk.ui.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.authentication.RealNameAuthenticationActivity
import com.renbevan.tcjk.util.LiveDataBus
import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.components.support.RxDialogFragment

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * types selects the mode (1, 2 or 3) read by onViewCreated and showDialog; null matches no branch,
 * so showDialog then only runs the countdown.
 */
class AuthenticationResultDialog(var types: Int? = null) : RxDialogFragment() {

    var heightPrecent: Float = -1f

    var type = 1
    private var onSureClickListener: OnCommonSureClickListener? = null
    private var onClickListener: OnCommonClickListener? = null
    var tvDes: TextView? = null
    var ivAuth: ImageView? = null

    /**
     * 点击事件
     */
    interface OnCommonClickListener {
        fun onDismiss(type: Int)
    }

    fun setOnClickListener(onClickListener: OnCommonClickListener) {
        this.onClickListener = onClickListener
    }

    /**
     * 弹窗选择
     */
    interface OnCommonSureClickListener {
        fun onSure(type: Int)
    }

    fun setOnSureClickListener(onSureClickListener: OnCommonSureClickListener) {
        this.onSureClickListener = onSureClickListener
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_authentication_result, container)
    }

    /**
     * Runs each time the dialog starts, once its window exists: makes it transparent, full-screen,
     * undimmed and centred, and clears isCancelable so only dismiss calls close it.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            //safe check nullptr
            if (window != null) {
                window.setBackgroundDrawable(ColorDrawable(0x00000000));
                val mWindowParams = window.attributes
                setStyle(STYLE_NO_TITLE, R.style.LoadingDialog)
                mWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT
                mWindowParams.height = WindowManager.LayoutParams.MATCH_PARENT
                mWindowParams.dimAmount = 0.0f
                // Lets the transparent window extend under a translucent status bar.
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                this.isCancelable = false
                mWindowParams.gravity = Gravity.CENTER
                window.attributes = mWindowParams
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        ivAuth = view.findViewById(R.id.ivAuth)
        tvDes = view.findViewById(R.id.tvDes)

        // Only the loading mode spins; the LinearInterpolator keeps code_loading at constant speed
        // until clearAnimation stops it in dismissDialog or in the types 1 branch of showDialog.
        if (types != null && types == 2) {
            val rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.code_loading);
            rotateAnimation.interpolator = LinearInterpolator();
            ivAuth?.startAnimation(rotateAnimation);
        }
    }

    /**
     * 获取高度
     */
    private fun getScreenHeight(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outSize = wm.defaultDisplay
        return (outSize.height * heightPrecent).toInt()
    }

    fun showDialog(fragmentManager: FragmentManager, tag: String, second: Long = 0) {
        // A detached fragment neither shows nor starts a countdown.
        if (isDetached) {
            return
        }
        // ivAuth and tvDes are assigned only in onViewCreated, so before the view exists these
        // safe calls do nothing.
        when (types) {
            1 -> {
                ivAuth?.clearAnimation()
                 ivAuth?.setImageResource(R.mipmap.ic_chenggong)
                tvDes?.text = "认证成功"
            }
            2 -> {
                ivAuth?.setImageResource(R.mipmap.ic_jiazai)
                tvDes?.text = "认证中"
            }
        }
        // Only mode 2 adds the fragment through show here.
        if (types != null && types == 2) {
            this.show(fragmentManager, tag)
        }
        // intervalRange emits second values, the first at once and then one per second, and
        // completes after the last; e.g. second = 3 emits 0, 1, 2 and completes about 2 s in,
        // while the default 0 completes at once. Only the completion is acted on.
        Flowable.intervalRange(0, second, 0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.newThread())//生产事件在新的线程
            .observeOn(AndroidSchedulers.mainThread())//消费事件在主线程
            .compose(this.bindUntilEvent(FragmentEvent.DESTROY))//保证Fragment销毁时取消订阅
            .doOnNext {}
            .doOnComplete {
                when (types) {
                    1 -> {
                        this.dismiss()
                        activity?.finish()
                    }
                    2 -> {

                    }
                    3 -> {
                        // setting value must happen on the main thread, which the observeOn above
                        // ensures; observers get true before the dialog and activity close.
                        LiveDataBus.get().with(LiveDataBus.KEY_REAL_NAME_NOTIFI).value = true
                        this.dismiss()
                        if (context is RealNameAuthenticationActivity) {
                            (context as RealNameAuthenticationActivity).finish()
                        }

                    }
                }
            }
            .subscribe()
    }

    /**
     * Stops the spinning icon before dismissing; this is how mode 2, which the countdown leaves
     * open, gets closed.
     */
    fun dismissDialog() {
        ivAuth?.clearAnimation()
        this.dismiss()
    }

    private fun initView() {
    }

}
