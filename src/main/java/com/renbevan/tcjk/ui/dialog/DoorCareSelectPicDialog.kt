/*
 * A full-screen bottom dialog offering two picture-source entries and a cancel entry. The factory
 * stores one callback per entry. onStart restyles the window on every start, making it transparent
 * and full-size, bottom-aligned and animated. onViewCreated binds the taps. Each entry runs its
 * callback and then dismisses, while cancel only dismisses. A missing callback means the entry
 * just closes the dialog.
 */
package com.renbevan.tcjk.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R

class DoorCareSelectPicDialog(var mContext : Context? = null): DialogFragment() {

    companion object {

        @JvmStatic
        fun newInstance(context: Context, onClick1: () -> (Unit),onClick2: () -> (Unit)) : DoorCareSelectPicDialog{
            return DoorCareSelectPicDialog(context).apply {
                setOnClick1Listener(onClick1)
                setOnClick2Listener(onClick2)
            }
        }
    }

    /**
     * Both callbacks are set only by newInstance, because their setters are private.
     */
    private var mOnClick1: (() -> Unit)? = null
    private var mOnClick2: (() -> Unit)? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_select_pic, container)
    }

    override fun onStart() {
        super.onStart()
        // With run, the window is the receiver. If there is no dialog or no window yet, the whole
        // block is skipped.
        dialog?.window?.run {
            //去除背景
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val dm = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(dm)
            val params = attributes.apply {
                gravity = Gravity.BOTTOM
                width = ViewGroup.LayoutParams.MATCH_PARENT
                // MATCH_PARENT on both axes makes the window cover the screen. Any bottom
                // alignment then comes from the inflated layout itself.
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            //设置宽高
            attributes = params
            // The animation is set in code here, so it is reapplied on each onStart.
            setWindowAnimations(R.style.AnimationBottomDialog)
        }
    }

    private fun setOnClick1Listener(onClick: (() -> Unit)) {
        mOnClick1 = onClick
    }
    private fun setOnClick2Listener(onClick: (() -> Unit)) {
        mOnClick2 = onClick
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

          requireView().findViewById<TextView>(R.id.tv_photograph).singleClick {
              // The callback fires before dismiss, while the dialog is still attached.
              mOnClick1?.invoke()
              dismiss()
          }
        requireView().findViewById<TextView>(R.id.tv_photoFromTel).singleClick {
            mOnClick2?.invoke()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_cancel).singleClick {
            dismiss()
        }
    }
}
