/*
 * Collects a medicine box's maintenance details (box name, contact, phone, region and street
 * address) either to bind a new box to a family or to edit an existing box. The mode depends on
 * the type of the "data" extra: a GetBindFamilyRes starts binding, and a ChestInfoRes starts
 * editing. Region choices come from AreaHelper.cityBean, or from a JSON download when that is
 * null, and fillAreaData turns them into three index-aligned lists for the cascading picker. Text
 * watchers keep the submit and save buttons in step with the fields through updateSubmitStatus.
 * The presenter reports back through bindMedicineBox, bindMedicineBoxFaild or updateChestInfo,
 * each of which notifies LiveDataBus observers and finishes the screen.
 */
package com.renbevan.tcjk.ui.medicinebox.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.google.gson.Gson
import com.renbevan.basemodule.MyOnFocusChangeListener
import com.renbevan.tcjk.util.NumberUtils
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.URLConstant
import com.renbevan.provider.data.healthy.data.CityBean
import com.renbevan.provider.data.healthy.data.CityDetailBean
import com.renbevan.provider.data.healthy.response.ChestInfoRes
import com.renbevan.provider.data.healthy.response.GetBindFamilyRes
import com.renbevan.provider.getTrimText
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.AreaHelper
import com.renbevan.tcjk.ui.medicinebox.presenter.IMedicineBoxView
import com.renbevan.tcjk.ui.medicinebox.presenter.MedicineBoxPresenter
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.StringUtils
import com.renbevan.toast.ToastUtils
import java.io.IOException
import kotlinx.android.synthetic.main.activity_accomplish_medicine_box.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * MedicineBoxPresenter is injected through the annotation and reached as mPresenter, which calls
 * back into the three view methods below after a bind or update request.
 */
@InitPresenter(values = [MedicineBoxPresenter::class])
class ActiveMedicineBoxActivity : BaseMvpActivity<MedicineBoxPresenter>(), IMedicineBoxView {


    companion object {

        const val MEDICINE_ID_KEY = "medicine_id"
        const val TIME_CODE = "time_code"

        /**
         * Puts the box id and time code under MEDICINE_ID_KEY and TIME_CODE; the screen's mode is
         * chosen from the "data" extra read in onCreate.
         */
        fun show(activity: Activity, medicineId: String, timeCode: String) {
            val intent = Intent(activity, ActiveMedicineBoxActivity::class.java)
            intent.putExtra(MEDICINE_ID_KEY, medicineId)
            intent.putExtra(TIME_CODE, timeCode)
            activity.startActivity(intent)
        }
    }

    /**
     * Set in binding mode; it supplies familyId for the bind request and familyName for the result
     * screen.
     */
    var mGetBindFamilyRes: GetBindFamilyRes? = null
    /**
     * Set in edit mode; its fields prefill the form and are overwritten in place on save, so the
     * object sent to the presenter is the same one broadcast afterwards.
     */
    var mChestInfoRes: ChestInfoRes? = null
    var mCitysData: CityBean? = null
    /**
     * Parallel picker lists filled by fillAreaData: mCityItems[i] holds the cities of
     * mProvinceItems[i], and mAreaItems[i][j] holds the areas of mCityItems[i][j].
     */
    val mProvinceItems: MutableList<CityDetailBean> = ArrayList()
    val mCityItems: MutableList<MutableList<CityDetailBean>> = ArrayList()
    val mAreaItems: MutableList<MutableList<MutableList<CityDetailBean>>> = ArrayList()
    /**
     * Region ids of the current selection, empty until the picker sets them or edit mode prefills
     * them; they go into the request unchanged.
     */
    var mProvinceId: String = ""
    var mCityId: String = ""
    var mAreaId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both lines read the same extra, and the safe cast leaves a field null when the extra is
        // of the other type.
        mGetBindFamilyRes = intent.getSerializableExtra("data") as? GetBindFamilyRes
        mChestInfoRes = intent.getSerializableExtra("data") as? ChestInfoRes
        // getData runs before initView so the area lists start loading before the picker click is
        // wired.
        getData()
        initView()
    }

    /**
     * Called when binding fails; it still notifies bind observers and opens the result screen, but
     * with code_key_type "2" where the success path passes "1".
     */
    override fun bindMedicineBoxFaild() {
        LiveDataBus.get()
            .with(LiveDataBus.KEY_BIND_BOX_NOTIFI)
            .value = true
        val intent = Intent(this, BindBoxResultActivity::class.java)
        intent.putExtra("familyName", mGetBindFamilyRes?.familyName ?: "")
        intent.putExtra("code_key_type", "2")
        startActivity(intent)
        finish()
    }

    /**
     * familyName falls back to an empty string when mGetBindFamilyRes is null.
     */
    override fun bindMedicineBox() {
        LiveDataBus.get()
            .with(LiveDataBus.KEY_BIND_BOX_NOTIFI)
            .value = true
        val intent = Intent(this, BindBoxResultActivity::class.java)
        intent.putExtra("familyName", mGetBindFamilyRes?.familyName ?: "")
        intent.putExtra("code_key_type", "1")
        startActivity(intent)
        finish()
    }

    /**
     * Broadcasts mChestInfoRes, already mutated by the save click, so observers of
     * KEY_BOX_INFO_CHANGE_NOTIFI receive the edited values.
     */
    override fun updateChestInfo() {
        LiveDataBus.get()
            .with(LiveDataBus.KEY_BOX_INFO_CHANGE_NOTIFI)
            .value = mChestInfoRes
        ToastUtils.show("药箱信息更新成功")
        finish()
    }


    private fun initView() {
        // Edit mode: the title-bar save button replaces the bottom submit button and starts
        // disabled and gray until updateSubmitStatus enables it.
        if (mChestInfoRes != null) {
            mChestInfoRes?.let {
                header_title.text = "修改药箱维护信息"
                mProvinceId = it.provinceId ?: ""
                mCityId = it.cityId ?: ""
                mAreaId = it.areaId ?: ""
                et_contact.setText(it.contactName)
                et_phone.setText(it.contactPhone)
                right_title.text = "保存"
                right_title.visibility = View.VISIBLE
                submit.visibility = View.GONE
                right_title.setTextColor(resources.getColor(R.color.gray999))
                right_title.isEnabled = false
                right_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                right_title.singleClick {
                    // Writes the form back into the existing object instead of building a new one.
                    mChestInfoRes?.apply {
                        areaId = mAreaId
                        cityId = mCityId
                        contactAddress = tv_address.getTrimText() + et_addressDetail.getTrimText()
                        contactName = et_contact.getTrimText()
                        contactPhone = et_phone.getTrimText()
                        provinceId = mProvinceId
                        medicineCabinetName = et_medicineBoxName.getTrimText()
                        contactAddress = et_addressDetail.text.toString()
                    }
                    mPresenter.updateChestInfo(mChestInfoRes!!)
                }

                // Rebuilds the region label by matching the three saved ids against the keys of
                // the cached area map and joining the names with spaces, e.g. ids matching entries
                // named A, B and C give "A B C". If the cache is null, the label stays empty.
                val cityBean = AreaHelper.cityBean
                cityBean?.let {
                    var province = ""
                    var city = ""
                    var area = ""
                    for (k in it.data) {
                        if (k.key.equals(mChestInfoRes?.provinceId)) {
                            province = k.value.name
                        }
                        if (k.key.equals(mChestInfoRes?.cityId)) {
                            city = k.value.name
                        }
                        if (k.key.equals(mChestInfoRes?.areaId)) {
                            area = k.value.name
                        }
                    }
                    var addresss = "$province $city $area"
                    tv_address.setText(addresss)
                }
                // These setText calls run before the filtering watchers are attached below, so
                // prefilled text is not filtered and does not trigger updateSubmitStatus.
                et_addressDetail.setText(mChestInfoRes?.contactAddress)
                et_medicineBoxName.setText(mChestInfoRes?.medicineCabinetName)
            }
        }

        // Binding mode: prefills the box name, contact and phone from the user info held by
        // HealthApplication and shows the bottom submit button.
        if (mGetBindFamilyRes != null) {
            header_title.text = "设置药箱维护信息"
            right_title.visibility = View.GONE
            submit.visibility = View.VISIBLE
            val userInfo = (application as HealthApplication).mUserInfoRes
            et_medicineBoxName.setText(userInfo.nickName + "的智能药箱")
            et_contact.setText(userInfo.nickName)
            et_phone.setText(userInfo.tel)
        }
        et_contact.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // setText would fire this watcher again, so it is removed first and re-added last; the
            // input is replaced by StringUtils.filterUnChinese's result and the cursor is moved to
            // the end.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                et_contact?.removeTextChangedListener(this)
                et_contact?.setText(StringUtils.filterUnChinese(s.toString()))
                et_contact?.setSelection(et_contact.text.toString().length)
                updateSubmitStatus()
                et_contact?.addTextChangedListener(this)
            }
        })
        // The phone text is not rewritten, so the shared watcher that only refreshes button state
        // is enough here.
        et_phone.addTextChangedListener(updateStatusWatcher)
        et_phone.onFocusChangeListener = object : MyOnFocusChangeListener() {
            override fun onFocusChangeSuccess() {

            }

            // In this callback an invalid number only produces a toast; the entered value is kept.
            override fun onFocusChangeFailed() {
                if (!NumberUtils.checkPhoneReg(et_phone.getTrimText())) {
                    ToastUtils.show("请输入正确的手机号码")
                }
            }
        }
        et_medicineBoxName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Same remove, replace, re-add pattern as the contact field, so the rewrite does not
            // recurse.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                et_medicineBoxName?.removeTextChangedListener(this)
                et_medicineBoxName?.setText(StringUtils.filterUnChinese(s.toString()))
                et_medicineBoxName?.setSelection(et_medicineBoxName.text.toString().length)
                updateSubmitStatus()
                et_medicineBoxName?.addTextChangedListener(this)
            }
        })
        et_addressDetail.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Same guard pattern, passing the text through filterEmoji and then filterSpace.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                et_addressDetail?.removeTextChangedListener(this)
                et_addressDetail?.setText(
                    StringUtils.filterSpace(
                        StringUtils.filterEmoji(
                            s.toString()
                        )
                    )
                )
                et_addressDetail?.setSelection(et_addressDetail.text.toString().length)
                updateSubmitStatus()
                et_addressDetail?.addTextChangedListener(this)
            }
        })
        // The picker click and submit listener are set only inside this block, so they depend on
        // the intent carrying extras; mac, sn, ts and pw are captured here for the bind request.
        intent?.extras?.let {
            val macAddress = it.getString("mac")
            val sn = it.getString("sn")
            val ts = it.getString("ts")
            val pw = it.getString("pw")
            rl_selectedAddress.singleClick {
                hideSoftInput()
                showAddressPicker(mProvinceItems, mCityItems, mAreaItems)
            }

            // The submit button is enabled on non-empty fields alone, so the phone regex is
            // checked here at click time and a non-matching number is rejected with a toast.
            submit.setOnClickListener {
                //校验手机号后提交绑定药箱
                if (!NumberUtils.checkPhoneReg(et_phone.getTrimText())) {
                    ToastUtils.show(R.string.please_input_correct_telephone)
                } else {
                    // familyId comes from mGetBindFamilyRes, and the region ids are whatever the
                    // picker last set.
                    mPresenter.bindMedicineBox(
                        ChestInfoRes(
                            areaId = mAreaId,
                            cityId = mCityId,
                            contactAddress = et_addressDetail.text.toString(),
                            contactName = et_contact.text.toString(),
                            contactPhone = et_phone.text.toString(),
                            familyId = mGetBindFamilyRes?.familyId,
                            provinceId = mProvinceId,
                            macAddr = macAddress,
                            medicineCabinetName = et_medicineBoxName.getTrimText(),
                            sn = sn,
                            ts = ts,
                            pw = pw
                        )
                    )
                }
            }
        }
    }


    /**
     * Initialized with the instance, so it already exists when initView attaches it to the phone
     * field.
     */
    private val updateStatusWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            updateSubmitStatus()
        }
    }


    /**
     * Opens a three-column picker over the aligned lists. On confirm the indices choose both ids
     * and label, e.g. options 0, 1 and 2 set mProvinceId = provinceItems[0].id, mCityId =
     * cityItems[0][1].id and mAreaId = areaItems[0][1][2].id, and join the three names with no
     * separator.
     */
    fun showAddressPicker(
        provinceItems: MutableList<CityDetailBean>,
        cityItems: MutableList<MutableList<CityDetailBean>>,
        areaItems: MutableList<MutableList<MutableList<CityDetailBean>>>
    ) {

        val optionsPV = OptionsPickerBuilder(
            this
        ) { options1, option2, options3, v ->
            mProvinceId = provinceItems[options1].id
            mCityId = cityItems[options1][option2].id
            mAreaId = areaItems[options1][option2][options3].id
            tv_address.setText(
                provinceItems[options1].name + cityItems[options1][option2].name + areaItems[options1][option2][options3].name)
            updateSubmitStatus()
        }.setTitleText("地区选择").setTextColorCenter(Color.BLACK) //设置选中项文字颜色
            .setContentTextSize(20)
            .setCancelColor(resources.getColor(R.color.gray999))
            .setSubmitColor(resources.getColor(R.color.color_0BC4BD)).build<CityDetailBean>()
        optionsPV.setPicker(provinceItems, cityItems, areaItems)
        optionsPV.show()
    }


    /**
     * Uses the cached AreaHelper.cityBean when it is present; otherwise downloads the area JSON
     * with OkHttp.
     */
    fun getData() {
        val citysData = AreaHelper.cityBean
        if (null == citysData) {
            showLoading()
            val client = OkHttpClient()
            val request = Request.Builder().url(URLConstant.RESOURCE_URL + URLConstant.AREA_MODULE)
                .build()
            client.newCall(request).enqueue(object : Callback {
                // On failure only a log line is written, and the picker lists stay empty.
                override fun onFailure(call: Call, e: IOException) {
                    Log.e("TAG", "GET请求出错")
                    dismissLoading()
                }

                override fun onResponse(call: Call, response: Response) {
                    // Parses the body into CityBean and fills the picker lists; any exception is
                    // printed, and loading is dismissed on both paths.
                    try {
                        val gson = Gson()
                        mCitysData = gson.fromJson(response.body!!.string(), CityBean::class.java)
                        fillAreaData(mCitysData)
                        dismissLoading()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        dismissLoading()
                    }
                }
            })
        } else {
            mCitysData = citysData
            // The list building runs on the IO dispatcher, and join suspends until it ends, so
            // dismissLoading runs only after the lists are filled.
            lifecycleScope.launch {
                showLoading()
                val result = async(Dispatchers.IO) {
                    //填写地区数据
                    fillAreaData(mCitysData)
                }
                result.join()
                dismissLoading()
            }
        }
    }

    /**
     * Returns at once when the data is null. The first pass sorts entries by level_type "1", "2"
     * or "3" and appends provinces to mProvinceItems unless their id is in the fixed exclusion
     * list; the second pass groups cities under provinces and areas under cities by parent_id.
     */
    fun fillAreaData(citysData: CityBean?) {
        val cityDetails = citysData?.data ?: return
        val provinceListFilter = arrayListOf<CityDetailBean>()
        val cityListFilter = arrayListOf<CityDetailBean>()
        val areaListFilter = arrayListOf<CityDetailBean>()

        for ((k, v) in cityDetails) {
            if (v.level_type == "1") {
                if (v.id != "650000" && v.id != "540000" && v.id != "150000" && v.id != "460000" && v.id != "710000"
                    && v.id != "310000" && v.id != "810000" && v.id != "820000"
                ) {
                    mProvinceItems.add(v)
                    provinceListFilter.add(v)
                }

            } else if (v.level_type == "2") {
                cityListFilter.add(v)
            } else if (v.level_type == "3") {
                areaListFilter.add(v)
            }
        }

        // Example: for a province with id P, cities C1 and C2 with parent_id P, and one area whose
        // parent_id is C2's id, mCityItems gains [C1, C2] and mAreaItems gains [[], [area]],
        // keeping index j aligned. The area list is rescanned for every city under every province,
        // so the cost grows with their product.
        for (k in mProvinceItems) {
            val areaItems: MutableList<MutableList<CityDetailBean>> = java.util.ArrayList()
            val cityItems: MutableList<CityDetailBean> = java.util.ArrayList()
            for (c in cityListFilter) {
                val areaItems01: MutableList<CityDetailBean> = java.util.ArrayList()
                for (a in areaListFilter) {
                    if (a.parent_id == c.id) {
                        areaItems01.add(a)
                    }
                }
                if (c.parent_id == k.id) {
                    areaItems.add(areaItems01)
                    cityItems.add(c)
                }
            }
            mCityItems.add(cityItems)
            mAreaItems.add(areaItems)
        }
    }


    /**
     * submit needs every field non-empty; right_title also needs a phone exactly 11 characters
     * long, and its text turns dark when enabled and gray otherwise.
     */
    fun updateSubmitStatus() {
        submit.isEnabled = tv_address.getTrimText().isNotEmpty()
                && et_contact.getTrimText().isNotEmpty()
                && et_phone.getTrimText().isNotEmpty()
                && et_medicineBoxName.getTrimText().isNotEmpty()
                && tv_address.getTrimText().isNotEmpty()
                && et_addressDetail.getTrimText().isNotEmpty()

        right_title.isEnabled = tv_address.getTrimText().isNotEmpty()
                && et_contact.getTrimText().isNotEmpty()
                && et_phone.getTrimText().isNotEmpty()
                && et_medicineBoxName.getTrimText().isNotEmpty()
                && et_phone.getTrimText().length == 11
                && tv_address.getTrimText().isNotEmpty()
                && et_addressDetail.getTrimText().isNotEmpty()
        if (right_title.isEnabled) {
            right_title.setTextColor(resources.getColor(R.color.black333))
        } else {
            right_title.setTextColor(resources.getColor(R.color.gray999))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    /**
     * Layout the base activity inflates; its view ids back the synthetic view references used
     * throughout.
     */
    override fun setContentLayoutId() = R.layout.activity_accomplish_medicine_box
}
