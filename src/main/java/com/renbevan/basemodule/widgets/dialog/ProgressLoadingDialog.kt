/*
 * Centered loading dialog built only through create, which applies the LightProgressDialog style,
 * sets the progress_dialog layout and starts its animations; callers then show and hide it with
 * showLoading, dismissLoading or destroy.
 */
package com.renbevan.basemodule.widgets.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.renbevan.basemodule.R

import pl.droidsonroids.gif.GifImageView

class ProgressLoadingDialog private constructor(context: Context?, resId: Int) :
        Dialog(context!!, resId) {

    companion object {
        fun create(context: Context): ProgressLoadingDialog {
            val progressDialog= ProgressLoadingDialog(context, R.style.LightProgressDialog)
            progressDialog.setContentView(R.layout.progress_dialog)
            // Touches outside do not close it, and the dim behind the window is cleared so the
            // screen under it stays undimmed.
            progressDialog.setCanceledOnTouchOutside(false)
            val window: Window? =progressDialog.window
            var lp: WindowManager.LayoutParams? = window?.attributes
            lp?.gravity =Gravity.CENTER
            progressDialog.window?.attributes=lp
            progressDialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND )
            val animationView:LottieAnimationView? =    progressDialog.findViewById(R.id.animation_view)
            animationView?.also {
                // The Lottie view plays the loading.json asset in a loop and the GIF view gets
                // ic_loading; both lookups are null-checked, so a layout without either view still
                // works.
                it.setAnimation("desgin/loading.json");
                it.loop(true);
                it.playAnimation();

            }
            progressDialog.findViewById<GifImageView>(R.id.iv_loading)?.setImageResource(R.drawable.ic_loading)
            return progressDialog
        }
    }

    private var mTvloadingText: TextView? = null

    public fun setLoadingText(content:String) {
        // The text view is looked up on the first call and kept for later calls; it is set visible
        // every time text is given.
        if(mTvloadingText==null) {
            mTvloadingText=findViewById<TextView>(R.id.mTvloadingText)
        }
        mTvloadingText?.visibility =View.VISIBLE
        mTvloadingText?.text=content
    }

    public fun showLoading() {
        super.show()
    }

    public fun dismissLoading() {
        super.dismiss()
    }

    public fun destroy() {
        // Dismisses only while showing, so calling it on a hidden dialog does nothing.
        if(this.isShowing) {
            this.dismissLoading()
        }
    }

}
