/*
 * Shows a full-screen, centred tip with cancel, confirm and a "don't remind again" toggle. The
 * toggle writes PrefrenceUtils.isNoTipPrescription on every tap. Cancel clears that flag and
 * closes the dialog. Confirm closes the dialog and then runs the onConfirm callback.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.util.PrefrenceUtils
import kotlin.jvm.JvmStatic

/**
 * Takes the callback as a constructor argument, so a fragment recreated by the system cannot get
 * it back and falls back to a no-op callback.
 */
class PrescriptionBuyTipDialog() :
    DialogFragment() {

    /**
     * Defaults to a no-op so that confirming is harmless when no callback was given.
     */
    var onConfirm:()->Unit = {}

    constructor(context: Context, onConfirm:()->Unit) : this() {
        this.onConfirm = onConfirm
    }

    companion object {
        @JvmStatic
        fun newInstance(context: Context, onConfirm:()->Unit):PrescriptionBuyTipDialog{
            return PrescriptionBuyTipDialog(context,onConfirm)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_prescription_buy_layout, container)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(0))
            val params: WindowManager.LayoutParams = window.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Fills the whole screen, and the transparent background set above lets the layout
            // draw its own backdrop.
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            params.gravity = Gravity.CENTER
            dialog?.window?.attributes = params
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.tv_cancel).singleClick {
            // Cancelling resets the flag even if the toggle was switched on first, so the tip will
            // be shown again.
            PrefrenceUtils.isNoTipPrescription = false
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_confirm).singleClick {
            dismiss()
            // The callback runs after dismiss(), so whatever it opens appears once this dialog is
            // closing.
            onConfirm()
        }
        // Toggles the "don't remind again" choice and its checkbox icon
        requireView().findViewById<LinearLayout>(R.id.ll_noTip).singleClick {
            // The view's selected state records the toggle. It starts unselected, so the first tap
            // always stores true and a second tap stores false, whatever was saved before.
            if (requireView().findViewById<LinearLayout>(R.id.ll_noTip).isSelected) {
                PrefrenceUtils.isNoTipPrescription = false
                requireView().findViewById<ImageView>(R.id.iv_circle).setImageResource(R.mipmap.ic_gx_kexuan)
            } else {
                PrefrenceUtils.isNoTipPrescription = true
                requireView().findViewById<ImageView>(R.id.iv_circle)
                    .setImageResource(R.mipmap.ic_gx_xuanzhong)
            }
            // Flipped after the preference is written, so the next tap takes the other branch.
            requireView().findViewById<LinearLayout>(R.id.ll_noTip).isSelected =
                !requireView().findViewById<LinearLayout>(R.id.ll_noTip).isSelected
        }
    }
}
