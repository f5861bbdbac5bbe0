/*
 * Collects sex and birthday for one of two flows, chosen by the host activity: the user's own
 * profile in DataImprovementActivity or a new family member in AddFamilyMemberActivity.
 * newInstance stores a flag in the arguments, and initView reads it to choose the heading texts.
 * initView then checks the host's type to wire click handlers, which write the picked values into
 * that host's request object and call its updateTxtButtonStatus. The sex icons are driven by
 * currentPosition through switchPosition, then setSexStatus, then setDefaultStatus. initView uses
 * requireView, so it must run only after the layout has been inflated.
 */
package com.renbevan.tcjk.ui.completematerial.fragment

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.renbevan.customizeview.dialog.DatePickerDialog
import com.renbevan.customizeview.wheelview.entity.DateEntity
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.completematerial.activity.DataImprovementActivity
import com.renbevan.tcjk.ui.family.activity.AddFamilyMemberActivity
import com.renbevan.tcjk.ui.main.activity.MainActivity
import com.renbevan.tcjk.util.StringUtils
import com.umeng.analytics.MobclickAgent

/**
 * 完善资料，选择性别、出生年月
 */

class ImproveSexAndBirthdayFragment : BaseFragment() {

    companion object {
        /**
         * This is the factory to use, because it always sets the arguments. Without them, initView
         * skips the text setup and the layout keeps its own strings.
         */
        fun newInstance(isFamily: Boolean): ImproveSexAndBirthdayFragment {
            val fragment = ImproveSexAndBirthdayFragment()
            val bundle = Bundle()
            bundle.putBoolean(IS_FAMILY, isFamily)
            fragment.arguments = bundle
            return fragment
        }
        /**
         * These are icon positions matched by the when in setSexStatus, with 0 for male and 1 for
         * female. They are not the sex codes written to userInfo.
         */
        private const val MAN_VALUE = 0
        private const val WOMEN_VALUE = 1
        private const val IS_FAMILY = "is_family"
    }

    //记录当前性别的状态（默认 -- 未选）
    private var currentPosition: Int = 3


    override fun setContentLayout(): Int {
        return R.layout.fragment_improve_sex_birthday
    }

    override fun initView() {
        val bundle = arguments
        if (bundle != null) {
            val isFamily = bundle.getBoolean(IS_FAMILY)
            if (isFamily) {
                requireView().findViewById<TextView>(R.id.tv_title).text=requireContext().getString(R.string.built_family_file_title)
                requireView().findViewById<TextView>(R.id.subTitle).text=requireContext().getString(R.string.add_family_subtitle)
                requireView().findViewById<TextView>(R.id.tv_choice_sex_title).text=requireContext().getString(R.string.what_are_family_sex)
                requireView().findViewById<TextView>(R.id.tv_choice_birthday_title).text=requireContext().getString(R.string.what_family_birthday)
                requireView().findViewById<TextView>(R.id.tv_choice_birthday).text=requireContext().getString(R.string.please_choice_birthday_in_family)
                // In the family flow the skip button is hidden, so its handler in the
                // DataImprovementActivity branch cannot be reached there.
                requireView().findViewById<AppCompatTextView>(R.id.btn_skip).visibility=View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tv_title).text=requireContext().getString(R.string.accomplish_your_person_data)
                requireView().findViewById<TextView>(R.id.subTitle).text=requireContext().getString(R.string.help_to_built_health_data)
                requireView().findViewById<TextView>(R.id.tv_choice_sex_title).text=requireContext().getString(R.string.what_ara_your_sex)
                requireView().findViewById<TextView>(R.id.tv_choice_birthday_title).text=requireContext().getString(R.string.where_your_birthday)
                requireView().findViewById<TextView>(R.id.tv_choice_birthday).text=requireContext().getString(R.string.please_choice_birthday)
            }
        }

        // The views are looked up through the host activity, not through this fragment's view.
        // Only this branch wires the sex options; the AddFamilyMemberActivity branch wires only
        // the birthday picker.
        if (activity is DataImprovementActivity) {
            val activity = activity as DataImprovementActivity
            activity.findViewById<LinearLayout>(R.id.ll_women).setOnClickListener {
                switchPosition(WOMEN_VALUE)
                // The icon position and the stored code differ. A tap on ll_women calls
                // switchPosition(1) to highlight the female icon but stores sex = 2. A tap on
                // ll_man stores 1 with position 0.
                activity.userInfo.sex = 2
                (getActivity() as DataImprovementActivity).updateTxtButtonStatus()
            }
            activity.findViewById<LinearLayout>(R.id.ll_man).setOnClickListener {
                switchPosition(MAN_VALUE)
                activity.userInfo.sex = 1
                (getActivity() as DataImprovementActivity).updateTxtButtonStatus()
            }
            activity.findViewById<TextView>(R.id.tv_choice_birthday).setOnClickListener {
                // The picker allows dates from 1 January 1900 through today, and it opens on today
                // because maxDate is also passed as the initial date.
                val maxDate = DateEntity.today()
                val minDate = DateEntity(1900, 1, 1)
                DatePickerDialog.newInstance(
                    minDate,
                    maxDate,
                    maxDate,"选择出生日期",object :
                        DatePickerDialog.OnClickListener {
                        override fun onItemSelected(year: Int?, month: Int?, day: Int?) {
                            // The same formatted string is both displayed and stored as
                            // userInfo.birthday. The text is then restyled in bold 16sp black333
                            // so the chosen date stands apart from the placeholder prompt.
                            val date = StringUtils.completeDateInfo(year, month, day)
                            activity.findViewById<TextView>(R.id.tv_choice_birthday).setTextColor(AppCompatResources.getColorStateList(activity, R.color.black333))
                            activity.findViewById<TextView>(R.id.tv_choice_birthday)
                                .setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
                            activity.findViewById<TextView>(R.id.tv_choice_birthday).typeface = Typeface.DEFAULT_BOLD
                            activity.findViewById<TextView>(R.id.tv_choice_birthday).text = date
                            activity.userInfo.birthday = date
                            (getActivity() as DataImprovementActivity).updateTxtButtonStatus()
                        }

                        override fun onCancelClickListener() {}
                    }
                ).show(requireActivity().supportFragmentManager, "DateDialog")
            }

            // The skip handler records an analytics event, opens MainActivity and finishes the
            // host, so pressing back does not return to this step.
            activity.findViewById<AppCompatTextView>(R.id.btn_skip).singleClick {
                MobclickAgent.onEvent(context, "register_skip_with_sex_count")
                activity.startActivity(Intent(activity, MainActivity::class.java))
                activity.finish()
            }
        } else if (activity is AddFamilyMemberActivity) {
            val activity = activity as AddFamilyMemberActivity
            activity.findViewById<TextView>(R.id.tv_choice_birthday).setOnClickListener {
                val maxDate = DateEntity.today()
                val minDate = DateEntity(1900, 1, 1)
                DatePickerDialog.newInstance(
                    minDate,
                    maxDate,
                    maxDate,"选择出生日期",object :
                        DatePickerDialog.OnClickListener {
                        override fun onItemSelected(year: Int?, month: Int?, day: Int?) {
                            // The displayed text is built by plain concatenation without padding,
                            // so picking 2001, 3, 5 shows 2001年3月5日. The request instead stores
                            // the output of completeDateInfo.
                            val date = "$year"+"年" + "${month}" + "月" + "${day}" + "日"
                            activity.findViewById<TextView>(R.id.tv_choice_birthday).text = date
                            activity.familyMemberShipReq.birthday=StringUtils.completeDateInfo(year, month, day)
                            (getActivity() as AddFamilyMemberActivity).updateTxtButtonStatus()
                        }

                        override fun onCancelClickListener() {}
                    }
                ).show(requireActivity().supportFragmentManager, "DateDialog")
            }
        }

    }

    fun switchPosition(nextPosition: Int) {
        // Repeated taps on the option already selected return early, so the icons are not redrawn.
        if (currentPosition == nextPosition) {
            return
        }
        currentPosition = nextPosition
        setSexStatus(nextPosition)
    }

    private fun setSexStatus(position: Int) {
        // Both icons are reset before one is highlighted, so at most one shows as selected. Any
        // position other than 0 or 1 leaves both unselected.
        setDefaultStatus()
        when (position) {
            0 -> {
                requireView().findViewById<AppCompatImageView>(R.id.image_flag_male).setImageResource(R.mipmap.ic_selected_male)
            }
            1 -> {
                requireView().findViewById<AppCompatImageView>(R.id.image_flag_female).setImageResource(R.mipmap.ic_selected_female)
            }
        }
    }

    private fun setDefaultStatus() {
        // Both icons are set to their unselected images here. setSexStatus relies on this reset
        // before it highlights one.
        requireView().findViewById<AppCompatImageView>(R.id.image_flag_male).setImageResource(R.mipmap.ic_unselected_male)
        requireView().findViewById<AppCompatImageView>(R.id.image_flag_female).setImageResource(R.mipmap.ic_unselected_female)
    }
}
