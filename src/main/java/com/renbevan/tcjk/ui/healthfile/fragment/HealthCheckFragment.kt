/*
 * Shows one person's birth record (weight, height, delivery mode, birthday, birth time) and a list
 * of health index results, and sends edits to them through the presenter. `newInstance` stores a
 * `HealthDataRes` in the arguments. `initView` registers two `LiveDataBus` observers, attaches the
 * index adapter and calls `initData`, which binds the record, arranges rows by `rangeType` and
 * sets which rows are editable. Edits reach the presenter as `addBornInfo` with the shared
 * `mAddBornInfoReq`, or as `updatePersonInfo` with an `EditUserProfile`. Both success callbacks
 * ask the host `HealthFileMainActivity` to refresh, passing the displayed birthday text.
 */
package com.renbevan.tcjk.ui.healthfile.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.example.video.utils.JZUtils
import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.customizeview.dialog.CusTimePickerDialog
import com.renbevan.customizeview.dialog.DatePickerDialog
import com.renbevan.customizeview.wheelview.entity.DateEntity
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.data.HealthDataSelectBean
import com.renbevan.provider.data.healthy.request.AddBornInfoBean
import com.renbevan.provider.data.healthy.request.AddBornInfoReq
import com.renbevan.provider.data.healthy.request.EditUserProfile
import com.renbevan.provider.data.healthy.response.HealthDataRes
import com.renbevan.provider.data.healthy.response.HealthIndexDetailRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.ui.healthfile.activity.AddHealthDataActivity
import com.renbevan.tcjk.ui.healthfile.activity.HealthFileMainActivity
import com.renbevan.tcjk.ui.healthfile.adapter.HealthIndexAdapter
import com.renbevan.tcjk.ui.healthfile.dialog.HealthDataCommenDialog
import com.renbevan.tcjk.ui.healthfile.dialog.SelectDeliveryModeDialog
import com.renbevan.tcjk.ui.healthfile.presenter.HealthFragmentPresenter
import com.renbevan.tcjk.ui.healthfile.presenter.IHealthFilesFragmentView
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.StringUtils
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The annotation names the presenter class that backs `mPresenter`, the object all edits from this
 * fragment go through.
 */
@InitPresenter(values = [HealthFragmentPresenter::class])
class HealthCheckFragment : BaseMvpFragment<HealthFragmentPresenter>(), IHealthFilesFragmentView {


    override fun setContentLayout(): Int {
        return R.layout.fragment_health_file_layout
    }

    companion object {
        private const val KEY_DATA = "KEY_DATA"

        @JvmStatic
        fun newInstance(data: HealthDataRes?): HealthCheckFragment {
            val fragment = HealthCheckFragment()
            val bundle = Bundle().apply {
                data?.let { putParcelable(KEY_DATA, it) }
            }
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Type code passed to `HealthDataCommenDialog` when the birth-weight row is tapped for
         * `rangeType` 1 or 2.
         */
        const val TYPE_CHILD_WEIGHT = "2"

    }


    private var mData: HealthDataRes? = null
    /**
     * Backing list shared with `mIndexAdapter` by reference, so `initData` refills it in place and
     * only notifies the adapter instead of creating a new one.
     */
    private var mIndexList: ArrayList<HealthDataRes.Data> = ArrayList()
    private val mIndexAdapter by lazy { HealthIndexAdapter(mIndexList) }


    /**
     * Accumulates weight and bornType across both bus observers, so each `addBornInfo` call sends
     * the latest values of both, not only the field that just changed.
     */
    var mAddBornInfoReq: AddBornInfoReq = AddBornInfoReq()
    /**
     * Expression from the health result detail, handed to the weight dialog; it stays empty until
     * `getHealthResultDetail` has run.
     */
    private var mWeightLimitRule: String = ""

    /**
     * Must run after the view exists, since every step uses `requireView`. It reads the arguments,
     * decides editability, arranges rows by `rangeType` and fills the texts and index list.
     */
    private fun initData() {
        arguments?.let {
            mData = it.getParcelable(KEY_DATA)
        }

        val activity = activity
        if (activity is HealthFileMainActivity) {
            activity.mHealthFileTempReq?.let {

                // A row is editable when the current user is both guardian and remind-enabled, or
                // when the selected user is the logged-in user; otherwise the four rows are
                // disabled.
                if (it.crruentIsGuardian && it.crruentIsRemind) {
                    setIsCanClick(true)
                } else {
                    if (it.crruentSelectUserId == GlobalHelper.getUserInfo().userId) {
                        setIsCanClick(true)
                    } else {
                        setIsCanClick(false)
                    }
                }
            }
        }


        mData?.let {

            // Seeds the shared request with the stored weight so a later delivery-mode change does
            // not send an empty weight.
            mAddBornInfoReq.weight = it.weight

            // A null bornType leaves the request's bornType at its default.
            it.bornType?.let { type -> mAddBornInfoReq.bornType = type.toString() }

            // Values 1 and 2 show birth time and delivery mode, hide height, and label the row as
            // birth weight. Value 3 hides delivery mode, shows height, and opens the add-data
            // screen for weight or height. Any other value leaves layout and click handlers
            // untouched.
            when (it.rangeType) {
                1, 2 -> {
                    // Gives all four rows the 18dp left margin.
                    setLeft(
                        arrayOf(
                            requireView().findViewById(R.id.ll_height),
                            requireView().findViewById(R.id.ll_deliveryMode),
                            requireView().findViewById(R.id.ll_birthday),
                            requireView().findViewById(R.id.ll_birthdayTime)
                        ), true
                    )
                    requireView().findViewById<LinearLayout>(R.id.ll_birthdayTime).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_deliveryMode).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_height).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_weightTxt).text = "出生体重(kg)"


                    // Opens the child-weight dialog only when the host is `HealthFileMainActivity`
                    // with a request. A missing age becomes an empty string.
                    requireView().findViewById<LinearLayout>(R.id.ll_weight).singleClick {
                        (activity as? HealthFileMainActivity)?.mHealthFileTempReq?.let { req ->
                            HealthDataCommenDialog.newInstance(
                                TYPE_CHILD_WEIGHT,
                                req.crruentSelectAge
                                    ?: "",
                                mWeightLimitRule, true, it.weight
                            ).show(activity!!.supportFragmentManager, "CountDialog")
                        }
                    }
                    requireView().findViewById<LinearLayout>(R.id.ll_birthdayTime).singleClick {


                        // Starts the picker at 17:00 unless a stored time parses. For "08:30" the
                        // split gives hour 8 and minute 30. For "9" the hour becomes 9, then
                        // reading the second part throws, so minute stays 0.
                        var hour = 17
                        var minute = 0
                        if (!it.birthTime.isNullOrEmpty()) {
                            try {
                                val split =
                                    it.birthTime?.let { it.split(":") }
                                hour = split!!.get(0).toInt()
                                minute = split.get(1).toInt()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        CusTimePickerDialog.newInstance(
                            hour, minute, "请选择出生时间", object :
                                CusTimePickerDialog.OnClickListener {
                                override fun onCancelClickListener() {

                                }

                                // Zero-pads both parts, so hour 7 and minute 5 become "07:05",
                                // matching the stored "HH:mm" form.
                                override fun onItemSelected(hour: Int, minute: Int) {
                                    val str =
                                        (if (hour < 10) "0$hour" else "$hour") + ":" + (if (minute < 10) "0$minute" else "$minute")
                                    // Sends an update only when the picked time differs from the
                                    // displayed one, so confirming the same time makes no request.
                                    if (str != requireView().findViewById<TextView>(R.id.tv_birthdayTime).text) {
                                        requireView().findViewById<TextView>(R.id.tv_birthdayTime).text =
                                            str
                                        // The first argument is the selected user id, followed by
                                        // seven nulls; the birth time is the ninth argument.
                                        mPresenter
                                            .updatePersonInfo(
                                                EditUserProfile(
                                                    (activity as HealthFileMainActivity)
                                                        .mHealthFileTempReq.crruentSelectUserId,
                                                    null, null, null, null, null, null, null,
                                                    requireView().findViewById<TextView>(
                                                        R.id.tv_birthdayTime
                                                    ).text.toString()
                                                )
                                            )
                                    }
                                }
                            }
                        ).show(activity!!.supportFragmentManager, "medication")
                    }
                }

                3 -> {
                    setLeft(
                        arrayOf(
                            requireView().findViewById(R.id.ll_height),
                            requireView().findViewById(R.id.ll_deliveryMode),
                            requireView().findViewById(R.id.ll_birthday),
                            requireView().findViewById(R.id.ll_birthdayTime)
                        ), true
                    )
                    requireView().findViewById<LinearLayout>(R.id.ll_birthdayTime).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_deliveryMode).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_height).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_weightTxt).text = "体重(kg)"


                    requireView().findViewById<LinearLayout>(R.id.ll_weight).singleClick {

                        // Weight and height both open the same add-data screen with type "3" and
                        // the host's request.
                        AddHealthDataActivity.navigation(
                            activity!!,
                            "3",
                            (activity as HealthFileMainActivity).mHealthFileTempReq
                        )
                    }
                    requireView().findViewById<LinearLayout>(R.id.ll_height).singleClick {
                        AddHealthDataActivity.navigation(
                            activity!!,
                            "3",
                            (activity as HealthFileMainActivity).mHealthFileTempReq
                        )
                    }
                    // Same birth-time handling as in the `rangeType` 1 and 2 branch: default
                    // 17:00, padded "HH:mm" output, and an update only on change.
                    requireView().findViewById<LinearLayout>(R.id.ll_birthdayTime).singleClick {


                        var hour = 17
                        var minute = 0
                        if (!it.birthTime.isNullOrEmpty()) {
                            try {
                                val split =
                                    it.birthTime?.let { it.split(":") }
                                hour = split!!.get(0).toInt()
                                minute = split.get(1).toInt()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        CusTimePickerDialog.newInstance(
                            hour, minute, "请选择出生时间", object :
                                CusTimePickerDialog.OnClickListener {
                                override fun onCancelClickListener() {

                                }

                                override fun onItemSelected(hour: Int, minute: Int) {
                                    val str =
                                        (if (hour < 10) "0$hour" else "$hour") + ":" + (if (minute < 10) "0$minute" else "$minute")
                                    if (str != requireView().findViewById<TextView>(R.id.tv_birthdayTime).text) {
                                        requireView().findViewById<TextView>(R.id.tv_birthdayTime).text =
                                            str
                                        mPresenter
                                            .updatePersonInfo(
                                                EditUserProfile(
                                                    (activity as HealthFileMainActivity)
                                                        .mHealthFileTempReq.crruentSelectUserId,
                                                    null, null, null, null, null, null, null,
                                                    requireView().findViewById<TextView>(
                                                        R.id.tv_birthdayTime
                                                    ).text.toString()
                                                )
                                            )
                                    }
                                }
                            }
                        ).show(activity!!.supportFragmentManager, "medication")
                    }
                }

            }

            setTxtFamily(
                requireView().findViewById(R.id.tv_birthdayTime),
                requireView().findViewById(R.id.tv_weight),
                requireView().findViewById(R.id.tv_height),
                requireView().findViewById(R.id.tv_birthday)
            )
            // An empty or missing birth time shows "--", as do a missing weight and height below.
            requireView().findViewById<TextView>(R.id.tv_birthdayTime).text =
                if (it.birthTime.isNullOrEmpty()) "--" else it.birthTime
            requireView().findViewById<TextView>(R.id.tv_weight).text = it.weight ?: "--"
            requireView().findViewById<TextView>(R.id.tv_height).text = it.height ?: "--"
            if (it.birthDay.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_birthday).text = "--"
            } else {
                // Converts the stored "yyyy-MM-dd" date to dot form, e.g. "2020-03-05" becomes
                // "2020.03.05".
                requireView().findViewById<TextView>(R.id.tv_birthday).text =
                    SimpleDateFormat(
                        "yyyy.MM.dd"
                    ).format(
                        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(it.birthDay)
                    )

            }

            // Only codes 1 and 2 set a label. Any other code leaves the layout's existing text.
            if (it.bornType == 1) {
                requireView().findViewById<TextView>(R.id.tv_deliveryMode).text = "顺产"
            } else if (it.bornType == 2) {
                requireView().findViewById<TextView>(R.id.tv_deliveryMode).text = "剖腹产"
            }
            // Clears before refilling, so repeated calls do not duplicate entries. A null
            // `dataList` leaves the list empty.
            mIndexList.clear()
            it.dataList?.let {
                mIndexList.addAll(it)
            }
            mIndexList.forEach {
                // A null result or "正常" counts as normal (1). Any other text, e.g. "偏高", counts as
                // abnormal (2).
                if (it.indexResult != "正常" && it.indexResult != null) {
                    it.messageType = 2 //异常
                } else {
                    it.messageType = 1 // 正常
                }
            }

        }

        // Runs even when `mData` is null, so the list then shows as empty.
        mIndexAdapter.notifyDataSetChanged()

    }

    // 设置textView的字体
    fun setTxtFamily(vararg text: TextView) {
        text.forEach {
            // Loads the font from assets once for each passed view. It needs an attached activity.
            it.typeface = Typeface.createFromAsset(activity!!.assets, "DIN_Alternate_Bold.ttf")
        }
    }


    /**
     * Sets the left margin of each row to 18dp when `isChild` is true or 40dp when false. Every
     * row must sit inside a `LinearLayout`, because its layout params are cast to
     * `LinearLayout.LayoutParams`.
     */
    fun setLeft(layout:Array<LinearLayout>,isChild:Boolean){
        layout.forEach {
            if (isChild){
                val layoutParam = (it.layoutParams as LinearLayout.LayoutParams)
                layoutParam.leftMargin = JZUtils.dip2px(context,18F)
                it.layoutParams = layoutParam
            }else{
                val layoutParam = (it.layoutParams as LinearLayout.LayoutParams)
                layoutParam.leftMargin = JZUtils.dip2px(context,40F)
                it.layoutParams = layoutParam
            }
        }
    }


    /**
     * Touches only the delivery mode, weight, height and birth time rows; the birthday row keeps
     * whatever state `initView` gave it.
     */
    fun setIsCanClick(isCanClick: Boolean) {

        requireView().findViewById<LinearLayout>(R.id.ll_deliveryMode).run {
            setEnabled(isCanClick)
        }

        requireView().findViewById<LinearLayout>(R.id.ll_weight).run {
            setEnabled(isCanClick)
        }

        requireView().findViewById<LinearLayout>(R.id.ll_height).run {
            setEnabled(isCanClick)
        }

        requireView().findViewById<LinearLayout>(R.id.ll_birthdayTime).run {
            setEnabled(isCanClick)
        }
    }


    /**
     * Registers the bus observers first, then attaches the adapter before `initData` fills the
     * list, then wires the remaining click handlers.
     */
    override fun initView() {
        LiveDataBus.get()
            .with(
                LiveDataBus.KEY_CHANGE_HEALTH_DELIVERY_MODE,
                AddBornInfoBean::class.java
            )
            .observe(this, Observer {
                val activity = activity
                if (activity is HealthFileMainActivity) {
                    activity.mHealthFileTempReq?.let { req ->
                        if (it.type == "deliveryMode") {
                            mAddBornInfoReq.bornType = it.value
                            if (it.value == "1") {
                                requireView().findViewById<TextView>(R.id.tv_deliveryMode).text =
                                    "顺产"
                            } else {
                                requireView().findViewById<TextView>(R.id.tv_deliveryMode).text =
                                    "剖腹产"
                            }
                        }


                        // The user id and the `addBornInfo` request are set for every event that
                        // reaches here, whatever its type.
                        mAddBornInfoReq.userId = req.crruentSelectUserId

                        mPresenter?.addBornInfo(mAddBornInfoReq)
                    }
                }
            })

        LiveDataBus.get()
            .with(
                LiveDataBus.KEY_MAIN_ADD_HEALTH_DATA_NOTI,
                HealthDataSelectBean::class.java
            )
            .observe(
                this, Observer {
                    val activity = activity
                    if (activity is HealthFileMainActivity) {
                        activity?.mHealthFileTempReq?.let { req ->
                            requireView().findViewById<TextView>(R.id.tv_weight).text = it.value1
                            mAddBornInfoReq.weight = it.value1
                            mAddBornInfoReq.userId = req.crruentSelectUserId
                            mPresenter?.addBornInfo(mAddBornInfoReq)
                        }
                    }
                }
            )



        RecyclerViewUtil.initNoDecoration(
            activity!!,
            requireView().findViewById(R.id.rv_index),
            mIndexAdapter
        )
        initData()
        requireView().findViewById<LinearLayout>(R.id.ll_deliveryMode).singleClick {
            // A null stored bornType is passed as the string "null".
            SelectDeliveryModeDialog.newInstance(mData?.bornType.toString())
                .show(activity!!.supportFragmentManager, "CountDialog")
        }



        // The birthday row starts disabled, and nothing in this class re-enables it.
        requireView().findViewById<LinearLayout>(R.id.ll_birthday).isEnabled = false

        requireView().findViewById<LinearLayout>(R.id.ll_birthday).singleClick {

            // The picker opens on the stored birthday, split into year, month and day, or on today
            // when there is no record.
            var e = DateEntity.today()
            mData?.let {
                val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val parse = formatter.parse(it.birthDay)
                val formatter1 = SimpleDateFormat("yyyy")
                val year = formatter1.format(parse);

                val formatter2 = SimpleDateFormat("MM")
                val month = formatter2.format(parse)
                val formatter3 = SimpleDateFormat("dd")
                val day = formatter3.format(parse)

                e = DateEntity(year.toInt(), month.toInt(), day.toInt())
            }

            val e1 = DateEntity.today()
            // Dates can be picked from 1900-01-01 through today.
            val e2 = DateEntity(1900, 1, 1)
            DatePickerDialog.newInstance(e2, e1, e, "选择出生年月", object :
                DatePickerDialog.OnClickListener {
                override fun onCancelClickListener() {

                }

                override fun onItemSelected(year: Int?, month: Int?, day: Int?) {

                    // The row shows the dot form of the date, while the profile update below uses
                    // `StringUtils.completeDateInfo` for the same date.
                    val dateInfoWithDot = StringUtils.completeDateInfoWithDot(year, month, day)
                    requireView().findViewById<TextView>(R.id.tv_birthday).text = dateInfoWithDot


                    // The first argument is the selected user id and the second is the birthday,
                    // followed by six nulls.
                    mPresenter
                        .updatePersonInfo(
                            EditUserProfile(
                                (activity as HealthFileMainActivity)
                                    .mHealthFileTempReq.crruentSelectUserId,
                                StringUtils.completeDateInfo(year, month, day),
                                null, null, null, null, null, null
                            )
                        )
                }
            }).show(activity!!.supportFragmentManager, "DateDialog")
        }


    }

    /**
     * Presenter success callback for `addBornInfo`; it refreshes the host with the displayed
     * birthday text, in dot form.
     */
    override fun addBornInfo() {

        val activity = activity as? HealthFileMainActivity
        activity?.updateData(requireView().findViewById<TextView>(R.id.tv_birthday).text.toString())

    }

    /**
     * Presenter success callback for `updatePersonInfo`; it refreshes the host in the same way as
     * `addBornInfo`.
     */
    override fun successUpdate() {

        val activity = activity as? HealthFileMainActivity
        activity?.updateData(requireView().findViewById<TextView>(R.id.tv_birthday).text.toString())
    }

    override fun getHealthResultDetail(res: HealthIndexDetailRes) {
        // A null `rule3Exp` is stored as an empty string.
        mWeightLimitRule = res.rule3Exp ?: ""
    }

}
