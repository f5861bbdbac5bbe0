/*
 * Fragment that collects a height and a weight from two ruler widgets and adapts to whichever
 * activity hosts it. newInstance stores a family flag in the arguments, and initView reads that
 * flag to pick the header texts and, in the family case, to hide the skip button. Under
 * DataImprovementActivity, each ruler change is written into the host's userInfo and the host's
 * button state is refreshed. Under AddFamilyMemberActivity, default values go into the host's
 * request as strings before any ruler moves, and each later ruler change overwrites them.
 */
package com.renbevan.tcjk.ui.completematerial.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.renbevan.customizeview.RulerView
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.completematerial.activity.DataImprovementActivity
import com.renbevan.tcjk.ui.family.activity.AddFamilyMemberActivity
import com.renbevan.tcjk.ui.main.activity.MainActivity
import com.umeng.analytics.MobclickAgent

class ImproveHeightAndWeightFragment: BaseFragment() {

    companion object {

        private const val KEY_IS_FAMILY = "is_family"

        /**
         * Use this factory rather than the bare constructor, because initView only sets the header
         * texts when arguments are present.
         */
        fun newInstance(isFamily: Boolean): ImproveHeightAndWeightFragment {
            val fragment = ImproveHeightAndWeightFragment()
            val bundle = Bundle()
            bundle.putBoolean(KEY_IS_FAMILY, isFamily)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_data_improvement_fragment2
    }

    override fun initView() {

        // With no arguments none of this runs, so the layout's own header texts stay; a bundle
        // without the key reads false and takes the self-entry branch.
        arguments?.let {
            if (it.getBoolean(KEY_IS_FAMILY)) {
                requireView().findViewById<AppCompatTextView>(R.id.btn_skip2).visibility = View.GONE
                requireView().findViewById<AppCompatTextView>(R.id.tv_header).text = requireContext().getString(R.string.weight_height_title)
                requireView().findViewById<TextView>(R.id.tv_header_weight).text = requireContext().getString(R.string.how_family_member_weight)
                requireView().findViewById<TextView>(R.id.tv_height_header).text = requireContext().getString(R.string.how_family_member_height)

            } else {
                requireView().findViewById<AppCompatTextView>(R.id.tv_header).text = requireContext().getString(R.string.weight_height_title)
                requireView().findViewById<TextView>(R.id.tv_header_weight).text = requireContext().getString(R.string.your_weight)
                requireView().findViewById<TextView>(R.id.tv_height_header).text = requireContext().getString(R.string.your_height)
            }
        }

        // The host type, not the family flag, decides where the values are stored; any other host
        // gets no listeners and no starting values.
        if (activity is DataImprovementActivity) {
            val context = activity as DataImprovementActivity
            context.updateTxtButtonStatus()

            // Each move shows the new number, stores it on userInfo as an int and re-evaluates the
            // host's button state.
            context.findViewById<RulerView>(R.id.ruler_height).setOnValueChangeListener {
                context.findViewById<TextView>(R.id.tv_register_info_height_value)!!.text =
                    "$it"
                context.userInfo.height = it
                context.updateTxtButtonStatus()
            }
            context.findViewById<RulerView>(R.id.ruler_weight).setOnValueChangeListener {
                context.findViewById<TextView>(R.id.tv_register_info_weight_value)!!.text =
                    "$it"
                context.userInfo.weight = it
                context.updateTxtButtonStatus()
            }

            // Starts at the same defaults as the family flow: 170 cm and 60 kg.
            context.findViewById<RulerView>(R.id.ruler_height).setValue(
                170,
                10,
                230,
                1
            )
            context.findViewById<RulerView>(R.id.ruler_weight).setValue(
                60,
                10,
                300,
                1
            )

            context.findViewById<AppCompatTextView>(R.id.btn_skip2).singleClick {
                //跳过高体重录入
                MobclickAgent.onEvent(this@ImproveHeightAndWeightFragment.context, "register_skip_with_height_count")
                context.startActivity(Intent(context, MainActivity::class.java))
                // Finishing removes the data-improvement screen, so pressing Back from
                // MainActivity does not return to it.
                context.finish()
            }
        } else if (activity is AddFamilyMemberActivity) {
            val context = activity as AddFamilyMemberActivity

            // The text and the request are filled directly, so the request holds 170 and 60 even
            // if the user never touches a ruler.
            context.findViewById<TextView>(R.id.tv_register_info_weight_value).text = "60"
            context.findViewById<TextView>(R.id.tv_register_info_height_value).text = "170"
            context.familyMemberShipReq.height = 170.toString()
            context.familyMemberShipReq.weight = 60.toString()

            // Called once here, after the defaults are in place; the ruler listeners below do not
            // call it again.
            context.updateTxtButtonStatus()

            context.findViewById<RulerView>(R.id.ruler_height).setOnValueChangeListener {
                context.findViewById<TextView>(R.id.tv_register_info_height_value)!!.text =
                    "$it"
                // The family request keeps height and weight as strings, so each ruler value is
                // converted with toString.
                context.familyMemberShipReq.height = it.toString()
            }
            context.findViewById<RulerView>(R.id.ruler_weight).setOnValueChangeListener {
                context.findViewById<TextView>(R.id.tv_register_info_weight_value)!!.text =
                    "$it"
                context.familyMemberShipReq.weight = it.toString()
            }

            context.findViewById<RulerView>(R.id.ruler_height).setValue(
                170,
                10,
                230,
                1
            )
            context.findViewById<RulerView>(R.id.ruler_weight).setValue(
                60,
                10,
                300,
                1
            )
        }


    }
}
