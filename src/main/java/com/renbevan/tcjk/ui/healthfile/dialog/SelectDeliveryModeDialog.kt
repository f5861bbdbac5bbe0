/*
 * Shows a bottom-anchored dialog for choosing one of two delivery modes, coded as "1" and "2", and
 * publishes the choice. newInstance stores an initial code in the arguments. onStart sizes and
 * positions the window, reads that code into mBornType, marks the matching row and wires both rows
 * to update it. onViewCreated wires close and confirm; confirm dismisses and posts an
 * AddBornInfoBean labelled "deliveryMode" with the current code on LiveDataBus. After any row tap,
 * the two rows' selected flags mirror mBornType.
 */
package com.renbevan.tcjk.ui.healthfile.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.renbevan.provider.data.healthy.request.AddBornInfoBean
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.util.LiveDataBus

class SelectDeliveryModeDialog : DialogFragment() {

    companion object {
        // 构建带参的fragment用于初始化实例
        const val KEY_BORN_TYPE = "KEY_BORN_TYPE"

        /**
         * Passes the initial code through the arguments bundle so it survives fragment recreation;
         * onStart reads it back.
         */
        @JvmStatic
        fun newInstance(bornType: String) = SelectDeliveryModeDialog().apply {
            val args = Bundle()
            args.putString(KEY_BORN_TYPE, bornType)
            arguments = args

        }
    }

    /**
     * Selected code sent on confirm: "1" for rl_first, "2" for rl_second. It stays empty only if
     * no arguments were set and no row was tapped.
     */
    private var mBornType = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_health_select_delivery_mode, container)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        window?.let {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val outMetrics = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(outMetrics)
            //设置dialog的位置在底部
            val lp: WindowManager.LayoutParams? = window.attributes

            lp!!.gravity = Gravity.BOTTOM

            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Writing the attributes back is what applies the bottom gravity and the full-width,
            // content-height size.
            window.attributes = lp
            //设置dialog的动画
            window.setWindowAnimations(R.style.AnimationBottomDialog)
        }
        val args = this.arguments
        // This runs on every onStart, so the code is reset from the arguments each time the dialog
        // restarts. "2" selects the second row; "1" or any other value, such as "" or "3", becomes
        // "1" with the first row selected.
        args?.let {
            mBornType = args.getString(KEY_BORN_TYPE) ?: ""
            if (mBornType == "1") {
                requireView().findViewById<RelativeLayout>(R.id.rl_first).isSelected = true
                requireView().findViewById<RelativeLayout>(R.id.rl_second).isSelected = false
            } else if (mBornType == "2") {
                requireView().findViewById<RelativeLayout>(R.id.rl_first).isSelected = false
                requireView().findViewById<RelativeLayout>(R.id.rl_second).isSelected = true
            } else {
                mBornType = "1"
                requireView().findViewById<RelativeLayout>(R.id.rl_first).isSelected = true
                requireView().findViewById<RelativeLayout>(R.id.rl_second).isSelected = false
            }
        }

        requireView().findViewById<RelativeLayout>(R.id.rl_first).singleClick {
            mBornType = "1"
            requireView().findViewById<RelativeLayout>(R.id.rl_first).isSelected = true
            requireView().findViewById<RelativeLayout>(R.id.rl_second).isSelected = false
        }


        requireView().findViewById<RelativeLayout>(R.id.rl_second).singleClick {
            mBornType = "2"
            requireView().findViewById<RelativeLayout>(R.id.rl_first).isSelected = false
            requireView().findViewById<RelativeLayout>(R.id.rl_second).isSelected = true

        }
    }

    /**
     * onViewCreated runs before onStart, so the confirm handler reads mBornType only at click
     * time, after onStart has set it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //关闭
        requireView().findViewById<ImageView>(R.id.iv_close).singleClick {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_sure).singleClick {
            dismiss()
            LiveDataBus.get()
                .with(LiveDataBus.KEY_CHANGE_HEALTH_DELIVERY_MODE)
                .value = AddBornInfoBean("deliveryMode", mBornType)
        }

    }
}
