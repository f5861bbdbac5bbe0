/*
 * Collects a medicine's name, maker, validity date, count, category and unit on one form, then
 * builds a request and hands control to the host activity. initView wires the two text inputs to
 * watchers that strip emoji and spaces, and each picker dialog or unit tap writes its choice into
 * a view before calling updateSubmitBtn. updateSubmitBtn reads those views and mUnit back,
 * enabling submit only once each value it checks differs from its empty or prompt state. On submit
 * the values are packed into an InputMedicineReq stored on ManualRecordMedicineActivity, which is
 * then asked to move to its next fragment.
 */
package com.renbevan.tcjk.ui.medicine.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.customizeview.dialog.DatePickerDialog
import com.renbevan.customizeview.wheelview.entity.DateEntity
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.getTrimText
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.InputMedicineReq
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.CommonStrSelectDialog
import com.renbevan.tcjk.ui.dialog.DrugSpecificationPopupWindow
import com.renbevan.tcjk.ui.medicine.activity.ManualRecordMedicineActivity
import com.renbevan.tcjk.util.StringUtils
import kotlinx.android.synthetic.main.fragment_medicine_register.*

/**
 * 药品登记
 */
class MedicineRegisterFragment : BaseFragment() {
    // Stays empty until one of the three unit views is tapped, and updateSubmitBtn keeps submit
    // disabled while it is empty.
    var mUnit: String = ""

    companion object {
        const val MEDICINE_CHEST_ID = "medicine_chest_id"

        /**
         * Puts the chest id into the arguments bundle under MEDICINE_CHEST_ID; that bundle being
         * non-null is what lets initView wire the name, maker, specification, date and submit
         * views.
         */
        fun newInstance(medicineChestId: String): MedicineRegisterFragment {
            val fragment = MedicineRegisterFragment()
            val bundle = Bundle()
            bundle.putString(MEDICINE_CHEST_ID, medicineChestId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_medicine_register
    }

    override fun initView() {
        // Without arguments, only the count, category and unit pickers below get listeners, so the
        // text fields stay unwatched and submit has no click action.
        if (arguments != null) {
            et_medicineName.visibility = View.VISIBLE
            et_medicineName.addTextChangedListener(myTextWatcher)

            et_manufacturer.visibility = View.VISIBLE
            et_manufacturer.addTextChangedListener(myTextWatcher2)

            specification.setOnClickListener {
                showShadow()
            }
            validity_period.setOnClickListener {
                val startDate = DateEntity.today()
                // The end date is ten years after today. A start on 29 February is moved to the
                // 28th, since the year ten years on may not be a leap year and that day would not
                // exist.
                val endDate = DateEntity(
                    startDate.year + 10,
                    startDate.month,
                    if (startDate.month != 2 || startDate.day != 29) startDate.day else 28
                )
                // Today serves as both the earliest selectable date and the initial selection, so
                // past expiry dates cannot be picked.
                val dialog = DatePickerDialog.newInstance(
                    startDate,
                    endDate,
                    startDate,
                    "日期选择",
                    object : DatePickerDialog.OnClickListener {
                        override fun onItemSelected(year: Int?, month: Int?, day: Int?) {
                            validity_period.setText(StringUtils.completeDateInfo(year, month, day))
                            validity_period.setTextColor(
                                AppCompatResources.getColorStateList(
                                    requireActivity(),
                                    R.color.color_666666
                                )
                            )
                            updateSubmitBtn()
                        }

                        override fun onCancelClickListener() {
                        }
                    }
                )
                dialog.show(requireActivity().supportFragmentManager, "DateDialog")
            }

            // This listener assumes the host is ManualRecordMedicineActivity; any other host makes
            // the cast throw.
            submit.setOnClickListener {
                val activity = requireActivity() as ManualRecordMedicineActivity
                // A time of midnight is appended to the chosen date. The family id comes from the
                // user info held on the application object, and the count, category and unit are
                // read back as the texts and value the pickers stored.
                activity.inputMedicineReq = InputMedicineReq(//下一步
                    null,
                    validity_period.text.toString() + " 00:00:00",
                    (BaseApplication.context as HealthApplication).mUserInfoRes.familyId,
                    null,
                    "2",
                    null,
                    et_manufacturer.text.toString(),
                    null,
                    et_medicineName.text.toString(),
                    tv_count.text.toString(),
                    tv_kind.text.toString(),
                    mUnit,
                    null
                )
                (requireActivity() as ManualRecordMedicineActivity).changeNextFragment()
            }
        }
        ll_medicineCount.singleClick {
            val list = ArrayList<String>()
            // Offers counts "1" through "20" as strings, so tv_count always holds a whole number
            // in that range once one is chosen.
            for (i in 1..20) {
                list.add(i.toString())
            }
            val countDialog =
                CommonStrSelectDialog.newInstance(requireActivity(), list, "药品数量")
            countDialog.setOnClickListener(object : CommonStrSelectDialog.OnClickListener {
                override fun onItemSelected(str: String?) {
                    tv_count.text = str
                    tv_count.setTextColor(
                        AppCompatResources.getColorStateList(
                            requireActivity(),
                            R.color.color_666666
                        )
                    )
                    updateSubmitBtn()
                }

            })
            countDialog.show(requireActivity().supportFragmentManager, "CountDialog")
        }

        ll_medicineKind.singleClick {
            val list = ArrayList<String>()
            list.add("抗生素类用药")
            list.add("心脑血管用药")
            list.add("消化系统用药")
            list.add("呼吸系统用药")
            list.add("泌尿系统")
            list.add("血液系统")
            list.add("五官科用药")
            list.add("皮肤科用药")
            list.add("妇科用药")
            list.add("滋补类")
            list.add("清热解毒")
            // Picking a category stores the chosen label text directly in tv_kind, and that text
            // is what goes into the request.
            val kindDialog = CommonStrSelectDialog.newInstance(requireActivity(), list, "药品分类")
            kindDialog.setOnClickListener(object : CommonStrSelectDialog.OnClickListener {
                override fun onItemSelected(str: String?) {
                    tv_kind.text = str
                    tv_kind.setTextColor(
                        AppCompatResources.getColorStateList(
                            requireActivity(),
                            R.color.color_666666
                        )
                    )
                    updateSubmitBtn()
                }
            })
            kindDialog.show(requireActivity().supportFragmentManager, "CountDialog")
        }

        // The three unit views act as one single-choice group: each tap sets mUnit and selects
        // only the tapped view, so exactly one appears selected after the first tap.
        tv_he.singleClick {
            mUnit = "盒"
            tv_he.isSelected = true
            tv_pin.isSelected = false
            tv_dai.isSelected = false
            updateSubmitBtn()
        }

        tv_pin.singleClick {
            mUnit = "瓶"
            tv_he.isSelected = false
            tv_pin.isSelected = true
            tv_dai.isSelected = false
            updateSubmitBtn()
        }

        tv_dai.singleClick {
            mUnit = "袋"
            tv_he.isSelected = false
            tv_pin.isSelected = false
            tv_dai.isSelected = true
            updateSubmitBtn()
        }
    }

    //输入文字变化
    private val myTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // The listener is detached before setText because replacing the text would fire this
            // watcher again and recurse without end. After filtering, the cursor is moved to the
            // end, since setText would otherwise leave it at the start.
            et_medicineName.removeTextChangedListener(this)
            et_medicineName.setText(StringUtils.filterSpace(StringUtils.filterEmoji(s.toString())))
            et_medicineName.setSelection(et_medicineName.text.toString().length)
            et_medicineName.addTextChangedListener(this)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        // Re-checks the submit state on every edit, including the filtered rewrite, which happens
        // while this watcher is detached and so does not trigger a second check.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            updateSubmitBtn()
        }
    }

    //输入文字变化
    private val myTextWatcher2 = object : TextWatcher {
        // Same filter-and-reattach cycle as the name watcher, applied to the manufacturer field.
        override fun afterTextChanged(s: Editable?) {
            et_manufacturer.removeTextChangedListener(this)
            et_manufacturer.setText(StringUtils.filterSpace(StringUtils.filterEmoji(s.toString())))
            et_manufacturer.setSelection(et_manufacturer.text.toString().length)
            et_manufacturer.addTextChangedListener(this)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            updateSubmitBtn()
        }
    }

    //更新按钮可用状态
    fun updateSubmitBtn() {
        // The date, count and category views start out showing prompt strings, so those three must
        // differ from their prompts as well as being non-empty before a choice counts as made.
        submit.isEnabled =
            et_medicineName.getTrimText().isNotEmpty()
                    && validity_period.getTrimText().isNotEmpty()
                    && et_manufacturer.getTrimText().isNotEmpty()
                    && validity_period.text.toString() != "请选择有效期"
                    && mUnit != ""
                    && tv_count.text.toString() != "请选择药品数量"
                    && tv_kind.text.toString() != "请选择药品分类"
    }

    //选择规格
    private fun showShadow() {
        // The popup's callback writes the chosen specification into the view. updateSubmitBtn is
        // not called here and does not check this field.
        val popup = DrugSpecificationPopupWindow(requireActivity()
        ) { specification.text = it }
        popup.showPopupWindowBottom(specification)
    }
}
