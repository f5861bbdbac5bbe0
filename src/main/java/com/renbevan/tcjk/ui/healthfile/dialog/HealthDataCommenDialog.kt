/*
 * Shows a bottom-sheet picker for one or two health readings on RulerView2 rulers, configured by a
 * type code passed in the fragment arguments. newInstance packs the type, age, a JSON range rule,
 * a from-main flag and optional preset values into a Bundle. onViewCreated copies them into
 * fields, sets the title, start values, step sizes and ranges for the type, then seeds the labels
 * and rulers and adds listeners that keep mValue and mValue2 in step with the rulers. The three
 * limit methods parse the rule JSON into mMinValue/mMaxValue (and the second pair), so they must
 * run before the ruler seeding that reads those fields. Confirm posts a HealthDataSelectBean on
 * LiveDataBus and dismisses.
 */
package com.renbevan.tcjk.ui.healthfile.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.GsonUtils
import com.renbevan.customizeview.RulerView2
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.data.HealthDataSelectBean
import com.renbevan.provider.data.healthy.response.HealthBloodPressureLimitRes
import com.renbevan.provider.data.healthy.response.HealthBloodSugarLimitRes
import com.renbevan.provider.data.healthy.response.HealthLimitRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.util.LiveDataBus

/**
 * State is held in mutable fields rather than passed around: the type branch writes defaults and
 * ranges, the seeding code and limit methods read them, and the ruler listeners overwrite
 * mValue/mValue2 so the confirm handlers send whatever the ruler last reported.
 */
class HealthDataCommenDialog : DialogFragment() {

    /**
     * These six fields are copies of the Bundle arguments, filled at the start of onViewCreated;
     * before that they hold the defaults here.
     */
    private var mType: String? = ""
    private var mAge: Int? = 0
    private var mRule: String? = ""
    private var mFromMain: Boolean = false
    private var mShowValue1: String? = ""
    private var mShowValue2: String? = ""

    /**
     * Lower bounds of the two rulers; they stay 0 unless a type branch or a limit method sets
     * them.
     */
    private var mMinValue: Int = 0
    private var mMinValue2: Int = 0

    companion object {
        const val KEY_TYPE = "KEY_TYPE"
        const val KEY_AGE = "KEY_AGE"
        const val KEY_RULE = "KEY_RULE"
        const val KEY_FROM = "KEY_FROM"
        const val KEY_VALUE1 = "KEY_VALUE1"
        const val KEY_VALUE2 = "KEY_VALUE2"

        /**
         * Age and preset values travel as strings; age is parsed with toInt and presets with
         * toFloat later, so they must be numeric text when given.
         */
        @JvmStatic
        fun newInstance(
            type: String,
            age: String,
            rule: String,
            isFromMain: Boolean = false,
            value1: String? = null,
            value2: String? = null
        ):
                HealthDataCommenDialog {
            val dialog = HealthDataCommenDialog()
            val bundle = Bundle()
            bundle.putString(KEY_TYPE, type)
            bundle.putString(KEY_AGE, age)
            bundle.putString(KEY_RULE, rule)
            bundle.putBoolean(KEY_FROM, isFromMain)
            bundle.putString(KEY_VALUE1, value1)
            bundle.putString(KEY_VALUE2, value2)
            dialog.arguments = bundle
            return dialog

        }
    }

    /**
     * mPerValue/mPerValue2 are the step sizes passed to the rulers, mValue/mValue2 the current
     * readings, and 60 within 0..100 is what a type code with no branch below is left with.
     */
    private var mMaxValue: Int = 100
    private var mPerValue: Float = 0.1f
    private var mPerValue2: Float = 0.1f
    private var mValue: Float = 60f
    private var mValue2: Float = 60f
    private var mMaxValue2: Int = 100
    /**
     * Also picks the before or after list in setBloodSugarLimit, and is sent as dataType on
     * confirm for blood sugar.
     */
    private var mDataType: Int = 1//1空腹 2 非空腹

    /**
     * When false, the matching label shows the reading truncated to an Int (80.7 shows as 80); the
     * posted value is formatted separately in each confirm handler.
     */
    private var mIsFloat = true
    private var mIsFloat2 = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_health_select_data_commen, container)
    }

    /**
     * Window attributes are set here because the dialog's window exists by onStart. The
     * transparent background leaves only the layout's own drawing visible, and the sheet is full
     * width, wrap-content height and pinned to the bottom.
     */
    override fun onStart() {
        super.onStart()
        if (dialog?.window != null) {
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val dm = DisplayMetrics()
            // activity!! throws if the fragment is not attached at this point.
            activity!!.windowManager.defaultDisplay.getMetrics(dm)
            val params = dialog?.window?.attributes
            params?.gravity = Gravity.BOTTOM
            params?.width = ViewGroup.LayoutParams.MATCH_PARENT
            params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            dialog?.window?.attributes = params
            dialog?.window?.setWindowAnimations(R.style.AnimationBottomDialog);
        }
    }

    /**
     * The age string must be a decimal integer; a missing one becomes 0, and anything else makes
     * toInt throw.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.apply {
            mType = getString(KEY_TYPE)
            mAge = (getString(KEY_AGE) ?: "0").toInt()
            mRule = getString(KEY_RULE)
            mFromMain = getBoolean(KEY_FROM)
            mShowValue1 = getString(KEY_VALUE1)
            mShowValue2 = getString(KEY_VALUE2)
            Log.e("TAG", "mShowValue1:${mShowValue1},mShowValue2:${mShowValue2}")
        }

        requireView().findViewById<ImageView>(R.id.iv_close).singleClick {
            dismiss()
        }
        // The blood sugar time row, the second ruler and the first caption start hidden; only the
        // branches that need them make them visible again.
        requireView().findViewById<LinearLayout>(R.id.ll_bloodSugarTime).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_ruler2).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_txt1).visibility = View.GONE
        // Any type code without a branch here keeps the field defaults and gets no click handler
        // on tv_sure.
        when (mType) {
            "1" -> {
                requireView().findViewById<TextView>(R.id.tv_title).text = "选择身高 (cm)"
                mPerValue = 0.1f
                // A null age does not match 0..6, so it takes the else branch and starts at 120.
                when (mAge) {
                    in 0..6 -> {
                        mValue = 40f
                    }
                    else -> {
                        mValue = 120f
                    }
                }
                // Only the range comes from the rule; the start value chosen above is kept.
                setCommenLimit()
                requireView().findViewById<TextView>(R.id.tv_sure).singleClick {
                    LiveDataBus.get()
                        .with(LiveDataBus.KEY_ADD_HEALTH_DATA_NOTI)
                        .setValue(HealthDataSelectBean(value1 = mValue.toString()))
                    dismiss()
                }
            }
            "2" -> {
                requireView().findViewById<TextView>(R.id.tv_title).text = "选择体重 (kg)"
                mPerValue = 0.1f
                when (mAge) {
                    in 0..6 -> {
                        mValue = 10f
                    }
                    else -> {
                        mValue = 40f
                    }
                }
                // From the main screen the rule is ignored and a fixed 2..7 range starting at 4 is
                // used, and confirm posts on a different LiveDataBus key.
                if (mFromMain) {
                    mValue = 4f
                    mMinValue = 2
                    mMaxValue = 7
                } else {
                    setCommenLimit()
                }
                requireView().findViewById<TextView>(R.id.tv_sure).singleClick {
                    if (mFromMain) {
                        LiveDataBus.get()
                            .with(LiveDataBus.KEY_MAIN_ADD_HEALTH_DATA_NOTI)
                            .setValue(HealthDataSelectBean(value1 = mValue.toString()))
                    } else {
                        LiveDataBus.get()
                            .with(LiveDataBus.KEY_ADD_HEALTH_DATA_NOTI)
                            .setValue(HealthDataSelectBean(value1 = mValue.toString()))
                    }

                    dismiss()
                }
            }

            "4" -> {
                requireView().findViewById<TextView>(R.id.tv_title).text = "选择头围 (cm)"
                // mPerValue is set after setCommenLimit here; the order does not matter because
                // that method only writes the min and max.
                mValue = 50f
                setCommenLimit()
                mPerValue = 0.1f
                requireView().findViewById<TextView>(R.id.tv_sure).singleClick {
                    LiveDataBus.get()
                        .with(LiveDataBus.KEY_ADD_HEALTH_DATA_NOTI)
                        .setValue(HealthDataSelectBean(value1 = mValue.toString()))
                    dismiss()
                }
            }
            "6" -> {
                requireView().findViewById<TextView>(R.id.tv_title).text = "选择血压 (mmHg)"
                requireView().findViewById<TextView>(R.id.tv_txt1).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_txt1).text = "收缩压"
                requireView().findViewById<LinearLayout>(R.id.ll_ruler2).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_txt2).text = "舒张压"
                // Blood pressure uses whole-unit steps and integer labels on both rulers, with
                // systolic on ruler1 and diastolic on ruler2.
                mValue = 110f
                mValue2 = 90f
                setBloodPressureLimit()

                mPerValue = 1f
                mPerValue2 = 1f

                mIsFloat = false
                mIsFloat2 = false

                requireView().findViewById<TextView>(R.id.tv_sure).singleClick {
                    LiveDataBus.get()
                        .with(LiveDataBus.KEY_ADD_HEALTH_DATA_NOTI)
                        .setValue(HealthDataSelectBean(value1 = mValue.toInt().toString(), value2 = mValue2.toInt().toString()))
                    dismiss()
                }
            }
            "8" -> {
                requireView().findViewById<TextView>(R.id.tv_title).text = "选择血糖 (mmol/L)"
                requireView().findViewById<LinearLayout>(R.id.ll_bloodSugarTime).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_txt1).text = "血糖数值"
                requireView().findViewById<TextView>(R.id.tv_txt1).visibility = View.VISIBLE

                // Before-meal starts selected, matching mDataType's initial 1.
                requireView().findViewById<TextView>(R.id.tv_eatBefore).isSelected = true
                requireView().findViewById<TextView>(R.id.tv_eatBefore).singleClick {
                    requireView().findViewById<TextView>(R.id.tv_eatBefore).isSelected = true
                    requireView().findViewById<TextView>(R.id.tv_eatAfter).isSelected = false
                    mDataType = 1
                    // Switching meal time re-reads the rule for that list, then resets
                    // mMinValue/mMaxValue and ruler1 in place.
                    setBloodSugarLimit()
                }

                requireView().findViewById<TextView>(R.id.tv_eatAfter).singleClick {
                    requireView().findViewById<TextView>(R.id.tv_eatBefore).isSelected = false
                    requireView().findViewById<TextView>(R.id.tv_eatAfter).isSelected = true
                    mDataType = 2
                    setBloodSugarLimit()
                }

                // mValue is set before setBloodSugarLimit so that it is the fallback when no
                // preset falls inside the range.
                mValue = 8f
                setBloodSugarLimit()

                mPerValue = 0.1f
                mPerValue2 = 0.1f
                requireView().findViewById<TextView>(R.id.tv_sure).singleClick {
                    // Here dismiss runs before the value is posted; both happen in the same click
                    // handler.
                    dismiss()
                    LiveDataBus.get()
                        .with(LiveDataBus.KEY_ADD_HEALTH_DATA_NOTI)
                        .setValue(HealthDataSelectBean(dataType = mDataType, value1 = mValue.toString()))
                }
            }
            "9" -> {
                requireView().findViewById<TextView>(R.id.tv_title).text = "选择血氧 (%)"
                mValue = 75f
                setCommenLimit()
                mPerValue = 0.1f
                requireView().findViewById<TextView>(R.id.tv_sure).singleClick {
                    LiveDataBus.get()
                        .with(LiveDataBus.KEY_ADD_HEALTH_DATA_NOTI)
                        .setValue(HealthDataSelectBean(value1 = mValue.toString()))
                    dismiss()
                }
            }
            "7" -> {
                requireView().findViewById<TextView>(R.id.tv_title).text = "选择心率 (次/分)"
                mValue = 80f
                setCommenLimit()
                mPerValue = 1f

                mIsFloat = false
                mIsFloat2 = false

                requireView().findViewById<TextView>(R.id.tv_sure).singleClick {
                    LiveDataBus.get()
                        .with(LiveDataBus.KEY_ADD_HEALTH_DATA_NOTI)
                        .setValue(HealthDataSelectBean(value1 = mValue.toInt().toString()))
                    dismiss()
                }
            }
            "3" -> {
                // Height goes on ruler1 and weight on ruler2, each with fixed age-bracket ranges
                // rather than ranges from the rule.
                requireView().findViewById<TextView>(R.id.tv_title).text = "选择身高和体重"
                requireView().findViewById<TextView>(R.id.tv_txt1).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_txt1).text = "身高（cm）"
                requireView().findViewById<LinearLayout>(R.id.ll_ruler2).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_txt2).text = "体重（kg）"
                mPerValue = 0.1f
                mPerValue2 = 0.1f

                // Ages 18 and up, or a null age, use whole-centimetre steps and an integer label,
                // starting at 160 within 100..230.
                when (mAge) {
                    in 0..6 -> {
                        mValue = 40f
                        mMinValue = 40
                        mMaxValue = 150
                    }
                    in 7..17 -> {
                        mValue = 120f
                        mMinValue = 40
                        mMaxValue = 200
                    }
                    else -> {
                        mPerValue = 1f
                        mIsFloat = false
                        mValue = 160f
                        mMinValue = 100
                        mMaxValue = 230
                    }
                }
                // Weight ranges by bracket: 2..50 for 0..6, 15..100 for 7..17, 25..150 otherwise,
                // with step 0.1 in every bracket.
                when (mAge) {
                    in 0..6 -> {
                        mValue2 = 10f
                        mMinValue2 = 2
                        mMaxValue2 = 50
                    }
                    in 7..17 -> {
                        mValue2 = 40f
                        mMinValue2 = 15
                        mMaxValue2 = 100
                    }
                    else -> {
                        mValue2 = 60f
                        mMinValue2 = 25
                        mMaxValue2 = 150
                    }
                }

                requireView().findViewById<TextView>(R.id.tv_sure).singleClick {
                    LiveDataBus.get()
                        .with(LiveDataBus.KEY_ADD_HEALTH_DATA_NOTI)
                        .setValue(HealthDataSelectBean(value1 = mValue.toString(), value2 = mValue2.toString()))
                    dismiss()
                }
            }

        }

        // A preset is used only when it is non-empty and within [min, max] inclusive; otherwise
        // the branch default is shown. For example, with range 40..150, a preset of "200" shows
        // 40.0. A non-numeric preset makes toFloat throw.
        if (mIsFloat) {
            if (!mShowValue1.isNullOrEmpty() && (mShowValue1?.toFloat() ?: 0f) >= mMinValue) {
                if (mShowValue1?.toFloat() ?: 0f <= mMaxValue) {
                    requireView().findViewById<TextView>(R.id.tv_value1).text = mShowValue1
                    mValue = mShowValue1?.toFloat() ?: 0f
                } else {
                    requireView().findViewById<TextView>(R.id.tv_value1).text = mValue.toString()
                }
            } else {
                requireView().findViewById<TextView>(R.id.tv_value1).text = mValue.toString()
            }
        } else {
            if (!mShowValue1.isNullOrEmpty() && (mShowValue1?.toFloat() ?: 0f) >= mMinValue) {
                if (mShowValue1?.toFloat() ?: 0f <= mMaxValue) {
                    // The label truncates, but mValue keeps the full preset, so "72.6" shows 72
                    // and confirm for heart rate sends "72".
                    requireView().findViewById<TextView>(R.id.tv_value1).text = (mShowValue1?.toFloat() ?: 0f).toInt().toString()
                    mValue = mShowValue1?.toFloat() ?: 0f
                } else {
                    requireView().findViewById<TextView>(R.id.tv_value1).text = mValue.toInt().toString()
                }
            } else {
                requireView().findViewById<TextView>(R.id.tv_value1).text = mValue.toInt().toString()
            }
        }


        // Same acceptance test for the second value against mMinValue2/mMaxValue2; for types with
        // ruler2 hidden, this still runs against the defaults.
        if (mIsFloat2) {
            if (!mShowValue2.isNullOrEmpty() && (mShowValue2?.toFloat() ?: 0f) >= mMinValue2) {
                if (mShowValue2?.toFloat() ?: 0f <= mMaxValue2) {
                    requireView().findViewById<TextView>(R.id.tv_value2).text = mShowValue2
                    mValue2 = mShowValue2?.toFloat() ?: 0f
                } else {
                    requireView().findViewById<TextView>(R.id.tv_value2).text = mValue2.toString()
                }
            } else {
                requireView().findViewById<TextView>(R.id.tv_value2).text = mValue2.toString()
            }
        } else {
            if (!mShowValue2.isNullOrEmpty() && (mShowValue2?.toFloat() ?: 0f) >= mMinValue2) {
                if (mShowValue2?.toFloat() ?: 0f <= mMaxValue2) {
                    requireView().findViewById<TextView>(R.id.tv_value2).text = (mShowValue2?.toFloat() ?: 0f).toInt().toString()
                    mValue2 = mShowValue2?.toFloat() ?: 0f
                } else {
                    requireView().findViewById<TextView>(R.id.tv_value2).text = mValue2.toInt().toString()
                }
            } else {
                requireView().findViewById<TextView>(R.id.tv_value2).text = mValue2.toInt().toString()
            }
        }


        // Ruler1 is seeded with the same accepted-or-default choice as the label above, so both
        // start in agreement.
        if (!mShowValue1.isNullOrEmpty() && (mShowValue1?.toFloat() ?: 0f) >= mMinValue) {
            if (mShowValue1?.toFloat() ?: 0f <= mMaxValue) {
                requireView().findViewById<RulerView2>(R.id.ruler1).setValue(
                    mShowValue1?.toFloat() ?: 0f,
                    mMinValue,
                    mMaxValue,
                    mPerValue
                )
            } else {
                requireView().findViewById<RulerView2>(R.id.ruler1).setValue(
                    mValue,
                    mMinValue,
                    mMaxValue,
                    mPerValue
                )
            }
        } else {
            requireView().findViewById<RulerView2>(R.id.ruler1).setValue(
                mValue,
                mMinValue,
                mMaxValue,
                mPerValue
            )
        }

        // The listener writes mValue on every ruler change, and the confirm handlers read it only
        // at click time.
        requireView().findViewById<RulerView2>(R.id.ruler1)
            .setOnValueChangeListener(object : RulerView2.OnValueChangeListener {
                override fun onValueChange(value: Float) {
                    mValue = value
                    if (mIsFloat) {
                        requireView().findViewById<TextView>(R.id.tv_value1).text = mValue.toString()
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_value1).text = mValue.toInt().toString()
                    }
                }

            })


        // Mirrors the ruler1 seeding for the second ruler and its own range fields.
        if (!mShowValue2.isNullOrEmpty() && (mShowValue2?.toFloat() ?: 0f) >= mMinValue2) {
            if (mShowValue2?.toFloat() ?: 0f <= mMaxValue2) {
                requireView().findViewById<RulerView2>(R.id.ruler2).setValue(
                    mShowValue2?.toFloat() ?: 0f,
                    mMinValue2,
                    mMaxValue2,
                    mPerValue2
                )
            } else {
                requireView().findViewById<RulerView2>(R.id.ruler2).setValue(
                    mValue2,
                    mMinValue2,
                    mMaxValue2,
                    mPerValue2
                )
            }
        } else {
            requireView().findViewById<RulerView2>(R.id.ruler2).setValue(
                mValue2,
                mMinValue2,
                mMaxValue2,
                mPerValue2
            )
        }

        // Keeps mValue2 and its label in step with ruler2, formatted by mIsFloat2.
        requireView().findViewById<RulerView2>(R.id.ruler2).setOnValueChangeListener(object : RulerView2.OnValueChangeListener {
            override fun onValueChange(value: Float) {
                mValue2 = value
                if (mIsFloat2) {
                    requireView().findViewById<TextView>(R.id.tv_value2).text = mValue2.toString()
                } else {
                    requireView().findViewById<TextView>(R.id.tv_value2).text = mValue2.toInt().toString()
                }
            }

        })
    }


    //设置血压限制值
    fun setBloodPressureLimit() {
        val res = GsonUtils.fromJson(mRule, HealthBloodPressureLimitRes::class.java)

        val systolicSize = res.systolic!!.size
        val min1 = res.systolic?.get(0)?.valList?.get(0)?.toFloat() ?: 0f//收缩压最小值
        val max1 = res.systolic?.get(systolicSize - 1)?.valList?.get(
            (res.systolic?.get(
                systolicSize - 1
            )?.valList?.size ?: 0) - 1
        )?.toFloat() ?: 0f//收缩压最大值

        val diastolicSize = res.diastolic!!.size
        val min2 = res.diastolic?.get(0)?.valList?.get(0)?.toFloat() ?: 0f//舒张压最小值
        val max2 = res.diastolic?.get(diastolicSize - 1)?.valList?.get(
            (res.diastolic?.get(
                diastolicSize - 1
            )?.valList?.size ?: 0) - 1
        )//舒张压最大值

        mMinValue = min1.toInt()
        mMaxValue = max1.toInt()

        mMinValue2 = min2.toInt()
        mMaxValue2 = max2?.toInt() ?: 0


    }

    //设置血糖限制值
    fun setBloodSugarLimit() {
        val res = GsonUtils.fromJson(mRule, HealthBloodSugarLimitRes::class.java)

        if (mDataType == 1) {
            val min = res.before?.get(0)?.valList?.get(0)
            val max = res.before?.get(res.before!!.size - 1)?.valList?.get(
                (res.before?.get(
                    res.before!!.size - 1
                )?.valList?.size ?: 0) - 1
            )

            mMinValue = min?.toInt() ?: 0
            mMaxValue = max?.toInt() ?: 0

            // Only a preset inside the new range replaces mValue; there is no else, so an
            // out-of-range preset is ignored.
            if (!mShowValue1.isNullOrEmpty() && (mShowValue1?.toFloat() ?: 0f) >= mMinValue) {
                if (mShowValue1?.toFloat() ?: 0f <= mMaxValue) {
                    mValue = mShowValue1?.toFloat() ?: 0f
                }
            }


        } else {
            val min = res.after?.get(0)?.valList?.get(0)
            val max = res.after?.get(res.after!!.size - 1)?.valList?.get(
                (res.after?.get(res.after!!.size - 1)?.valList?.size
                    ?: 0) - 1
            )

            mMinValue = min?.toInt() ?: 0
            mMaxValue = max?.toInt() ?: 0

            if (!mShowValue2.isNullOrEmpty() && (mShowValue2?.toFloat() ?: 0f) >= mMinValue) {
                if (mShowValue2?.toFloat() ?: 0f <= mMaxValue) {
                    mValue = mShowValue2?.toFloat() ?: 0f
                }
            }
        }

        // requireView needs the view, so this method may be called only from onViewCreated onward,
        // as both callers above are.
        requireView().findViewById<TextView>(R.id.tv_value1).text = mValue.toString()

        requireView().findViewById<RulerView2>(R.id.ruler1).setValue(
            mValue,
            mMinValue,
            mMaxValue,
            mPerValue
        )
    }

    //设置通用限制值
    fun setCommenLimit() {
        try {

            val res = GsonUtils.fromJson(mRule, HealthLimitRes::class.java)

            val min = res.rule3Exp?.get(0)?.valList?.get(0)
            val max = res.rule3Exp?.get(res.rule3Exp!!.size - 1)?.valList?.get(
                (res.rule3Exp?.get(res.rule3Exp!!.size - 1)?.valList?.size
                    ?: 0) - 1
            )

            // A null min or max, from a missing group or list, becomes 0 instead of throwing.
            mMinValue = min?.toDouble()?.toInt() ?: 0
            mMaxValue = max?.toDouble()?.toInt() ?: 0

        } catch (e: Exception) {
            e.printStackTrace();
        }
    }
}
