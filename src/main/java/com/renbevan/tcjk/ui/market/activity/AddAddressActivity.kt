/*
 * Lets the user add a new consignee address, or edit or delete an existing one, choosing the
 * province, city and area from a three-level picker. On creation it reads the optional address id
 * from the intent. getData then loads the area table, either from AreaHelper.cityBean or by an
 * HTTP GET parsed with Gson, and fillAreaData groups it into the nested province, city and area
 * lists the picker needs. The presenter is asked for the existing address only after that
 * grouping, so getAddressDetail can turn stored ids into names. Save builds an AddAddressReq and
 * sends it as an update or an add, and each presenter callback posts an AddressChangeEvent on
 * EventBus.
 */
package com.renbevan.tcjk.ui.market.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.google.gson.Gson
import com.renbevan.basemodule.MyOnFocusChangeListener
import com.renbevan.basemodule.ext.getTrimText
import com.renbevan.tcjk.util.NumberUtils
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.URLConstant
import com.renbevan.provider.data.healthy.data.CityBean
import com.renbevan.provider.data.healthy.data.CityDetailBean
import com.renbevan.provider.data.healthy.request.AddAddressReq
import com.renbevan.provider.data.healthy.response.AddressDetailRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.AreaHelper
import com.renbevan.tcjk.ui.dialog.CommonStringDialog
import com.renbevan.tcjk.ui.market.event.AddressChangeEvent
import com.renbevan.tcjk.ui.market.event.AddressChangeType
import com.renbevan.tcjk.ui.market.presenter.AddAddressPresenter
import com.renbevan.tcjk.ui.market.presenter.IAddressView
import com.renbevan.tcjk.util.StringUtils
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_add_address.*
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import java.io.IOException

/**
 * Serves as the IAddressView for AddAddressPresenter, which is created in onCreate and calls back
 * into getAddressDetail, updateAddress, addNewAddress and deleteAddressSuccess.
 */
class AddAddressActivity : BaseMvpActivity<AddAddressPresenter>(), IAddressView {

    companion object {
        private const val KEY_ADDRESS_ID = "consigneeAddressId"
        private const val KEY_IS_LOVE = "isLove"

        /**
         * A null consigneeAddressId opens the screen in add mode. Any non-null isLove value, even
         * an empty one, makes fillAreaData filter the province list. FLAG_ACTIVITY_NEW_TASK is
         * needed when starting an activity from a non-Activity context.
         */
        fun show(context: Context, consigneeAddressId: String? = null, isLove: String? = null) {
            Intent(context, AddAddressActivity::class.java).let {
                it.putExtra(KEY_ADDRESS_ID, consigneeAddressId)
                it.putExtra(KEY_IS_LOVE, isLove)
                if (context !is Activity) {
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(it)
            }
        }
    }

    override fun keepStatusBarHeight(): Boolean {
        return true
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_add_address
    }

    /**
     * Holds the last detail loaded from the presenter. Save reuses its familyId and status.
     */
    private var oldAddress: AddressDetailRes? = null
    /**
     * Null means add mode. It is set once in onCreate and read by initView, getData, save and
     * delete.
     */
    var mConsigneeAddressId: String? = null


    /**
     * Fills the form from a fetched address. A mark of "家" selects the family tag, "公司" selects
     * the company tag, and anything else clears both. An isDefault of 1 turns the switch on, and
     * any other value turns it off.
     */
    override fun getAddressDetail(res: AddressDetailRes) {
        oldAddress = res
        et_name.setText(res.consigneeName)
        et_tel.setText(res.phone)
        et_addressDetail.setText(res.address)
        when (res.addressMark) {
            "家" -> {
                tv_family.isSelected = true
                tv_company.isSelected = false
            }
            "公司" -> {
                tv_family.isSelected = false
                tv_company.isSelected = true
            }
            else -> {
                tv_family.isSelected = false
                tv_company.isSelected = false
            }
        }
        btn_switch_default.isChecked = res.isDefault == 1
        // Ids and the label are set only when the area table is loaded, which getData ensures by
        // calling the presenter after fillAreaData. Each of the three ids must be a key of the
        // data map, because Map.getValue throws for a missing key.
        mCitysData?.let {
            mProvinceId = res.provinceId
            mCityId = res.cityId
            mAreaId = res.areaId
            tv_address.text = "${it.data.getValue(res.provinceId).name}${it.data.getValue(res.cityId).name}${it.data.getValue(res.areaId).name}"
        }
    }

    /**
     * MODIFY carries the id so that listeners can find the changed entry.
     */
    override fun updateAddress(mConsigneeAddressId: String?) {
        EventBus.getDefault().post(AddressChangeEvent(AddressChangeType.MODIFY, mConsigneeAddressId))
        ToastUtils.show("地址更新成功")
        finish()
    }

    /**
     * Unlike the add and update callbacks, this one shows no toast.
     */
    override fun deleteAddressSuccess(mConsigneeAddressId: String?) {
        EventBus.getDefault().post(AddressChangeEvent(AddressChangeType.DELETE, mConsigneeAddressId))
        this.finish()
    }

    /**
     * ADD is posted without an id, since none is passed back here.
     */
    override fun addNewAddress() {
        EventBus.getDefault().post(AddressChangeEvent(AddressChangeType.ADD))
        ToastUtils.show("地址保存成功")
        finish()
    }

    /**
     * The presenter and its mRootView must exist before initView runs, because initView calls
     * getData, which may reach mPresenter.getAddressDetail.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mConsigneeAddressId = intent.getStringExtra(KEY_ADDRESS_ID)
        mPresenter = AddAddressPresenter(this)
        mPresenter.mRootView = this
        initView()
    }

    private fun initView() {
        if (mConsigneeAddressId == null) {
            header_title.text = "新增地址"
            btn_delete.visibility = View.GONE
        } else {
            header_title.text = "编辑地址"
            btn_delete.visibility = View.VISIBLE
        }

        getData()

        //省市县选择框
        rl_selectedAddress.singleClick {
            hideSoftInput()
            // The picker shows whatever fillAreaData has added to these lists by the time of the
            // tap.
            showAddressPicker(mProvinceItems, mCityItems, mAreaItems)
        }
        // The two tags work like radio buttons that can also both be off. Tapping a selected tag
        // clears it, and tapping the other tag moves the selection to it.
        tv_family.singleClick {
            if (tv_family.isSelected) {
                tv_family.isSelected = false
            } else {
                tv_family.isSelected = true
                tv_company.isSelected = false
            }
        }
        tv_company.singleClick {
            if (tv_company.isSelected) {
                tv_company.isSelected = false
            } else {
                tv_company.isSelected = true
                tv_family.isSelected = false
            }
        }

        // Only the phone format is checked here. When onFocusChangeFailed is called is decided by
        // MyOnFocusChangeListener.
        et_tel.onFocusChangeListener = object  : MyOnFocusChangeListener(){

            override fun onFocusChangeFailed() {
                if (!NumberUtils.checkPhoneReg(et_tel.getTrimText())){
                    ToastUtils.show("请输入正确的电话号码")
                }
            }
        }
        // Checks run in order and stop at the first failure: empty name, empty phone, a phone
        // failing checkPhoneReg on the trimmed text, then a label still showing the prompt
        // "请选择省市区", which means neither the picker nor getAddressDetail has set it.
        btn_save.singleClick {
            if (et_name.text.toString() == "") {
                ToastUtils.show("请输入收件人姓名")
                return@singleClick
            }
            if (et_tel.text.toString()== ""){
                ToastUtils.show("请输入收件人电话")
                return@singleClick
            }
            if (!NumberUtils.checkPhoneReg(et_tel.getTrimText())){
                ToastUtils.show("请输入正确的电话号码")
                return@singleClick
            }
            if (tv_address.text.toString() == "请选择省市区") {
                ToastUtils.show("请选择收货地址")
                return@singleClick
            }
            // The click handlers keep at most one tag selected. With neither selected, an empty
            // mark is sent.
            var addressMark = ""
            if (tv_family.isSelected) {
                addressMark = tv_family.text.toString()
            }
            if (tv_company.isSelected) {
                addressMark = tv_company.text.toString()
            }
            var addressDetail = et_addressDetail.text.toString()
            val consigneeName = et_name.text.toString()
            // In add mode oldAddress is null, so familyId falls back to "" and status to 0.
            val familyId = oldAddress?.familyId ?: ""
            val defaultAddress = if (btn_switch_default.isChecked) 1 else 0
            val consigneePhone = et_tel.text.toString()
            val status = oldAddress?.status?: 0
            // The user id comes from mUserInfoRes held by the HealthApplication instance.
            val userId = (application as HealthApplication).mUserInfoRes.userId
            // The arguments are positional and must follow the order of AddAddressReq's
            // constructor. mConsigneeAddressId is null when adding.
            val addAddressReq = AddAddressReq(
                addressDetail,
                addressMark,
                mAreaId,
                mCityId,
                mConsigneeAddressId,
                consigneeName,
                familyId,
                defaultAddress,
                consigneePhone,
                mProvinceId,
                status,
                userId
            )
            // Edit mode sends an update and add mode sends a new address. The matching view
            // callback then posts the event and finishes.
            if (mConsigneeAddressId != null) {
                mPresenter.updateAddress(addAddressReq)
            } else {
                mPresenter.addNewAddress(addAddressReq)
            }
        }

        et_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Replaces the text with the result of filterUnChinese and moves the cursor to the
            // end. The watcher is removed around setText because setText would fire onTextChanged
            // again and recurse without end.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                et_name.removeTextChangedListener(this)
                et_name.setText(StringUtils.filterUnChinese(s.toString()))
                et_name.setSelection(et_name.text.toString().length)
                et_name.addTextChangedListener(this)
            }
        })

        // Deletion waits for the dialog's confirm button, and cancel does nothing. The id is
        // converted with toLongOrNull, so a non-numeric id reaches the presenter as null.
        btn_delete.singleClick {
            val mCommonStringDialog: CommonStringDialog = CommonStringDialog.newInstance("是否确认删除地址", object : CommonStringDialog.OnClickListener {
                override fun onConfirmClickListener() {
                    mPresenter.deleteAddress(mConsigneeAddressId?.toLongOrNull())
                }

                override fun onCancelClickListener() {
                }
            })
            mCommonStringDialog.showDialog(supportFragmentManager, "CommonStringDialog")
        }
    }

    /**
     * Ids of the chosen province, city and area. They stay empty until the picker is confirmed or
     * getAddressDetail fills them, and save sends them as they are.
     */
    var mProvinceId: String = ""
    var mCityId: String = ""
    var mAreaId: String = ""


    /**
     * The area table, whose data map is keyed by id and holds entries of every level.
     */
    var mCitysData: CityBean? = null

    /**
     * Both branches end the same way: fill the picker lists, hide the loading view, then fetch the
     * existing address if there is one. The cached AreaHelper.cityBean is used when it is set.
     * Otherwise the table is downloaded from RESOURCE_URL plus AREA_MODULE.
     */
    fun getData() {
        if (AreaHelper.cityBean == null) {
            showLoading()
            val client = OkHttpClient()
            val request: Request = Request.Builder().url(URLConstant.RESOURCE_URL + URLConstant.AREA_MODULE).build()
            client.newCall(request).enqueue(object : Callback {
                // On a network failure only the loading view is hidden. The lists stay empty and
                // no address detail is requested.
                override fun onFailure(call: Call, e: IOException) {
                    Log.e("TAG", "GET请求出错")
                    dismissLoading()
                }

                override fun onResponse(call: Call, response: Response) {
                    // A null body, a parse error or a fill error is caught and printed, which has
                    // the same effect as a network failure.
                    try {
                        val gson = Gson()
                        mCitysData = gson.fromJson(response.body!!.string(), CityBean::class.java)
                        fillAreaData(mCitysData)
                        dismissLoading()
                        mConsigneeAddressId?.let { mPresenter.getAddressDetail(it) }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        dismissLoading()
                    }
                }
            })
        } else {
            mCitysData = AreaHelper.cityBean
            // The grouping runs on Dispatchers.IO and join waits for it, so the presenter call
            // afterwards sees complete lists.
            lifecycleScope.launch {
                showLoading()
                val async = async(Dispatchers.IO) {
                    fillAreaData(mCitysData)
                }
                async.join()
                dismissLoading()
                mConsigneeAddressId?.let { mPresenter.getAddressDetail(it) }
            }
        }
    }

    /**
     * Nested lists in the shape setPicker expects. mCityItems[i] holds the cities of province i,
     * and mAreaItems[i][j] holds the areas of city j in province i.
     */
    val mProvinceItems: MutableList<CityDetailBean> = ArrayList()
    val mCityItems: MutableList<MutableList<CityDetailBean>> = ArrayList()
    val mAreaItems: MutableList<MutableList<MutableList<CityDetailBean>>> = ArrayList()

    /**
     * Sorts entries by level_type into provinces ("1"), townItem ("2") and areaItem ("3"),
     * ignoring other levels; provinces keep the data map's iteration order. For each province it
     * then scans every city, building that city's area list, and keeps the city and its list when
     * the city's parent_id equals the province id. For example, a province with two cities having
     * 3 and 0 areas gives mCityItems[i] of size 2 and mAreaItems[i] = [three areas, empty list].
     * The lists are appended to, never cleared.
     */
    fun fillAreaData(cityBean: CityBean?) {
        cityBean?.data?.let {
            val townItem: MutableList<CityDetailBean> = ArrayList()
            val cityItem: MutableList<CityDetailBean> = ArrayList()
            val areaItem: MutableList<CityDetailBean> = ArrayList()

            for (item in cityBean.data) {
                val level_type = item.value.level_type
                when (level_type) {
                    "1" -> {
                        // Only the presence of the extra is tested, so an empty string still
                        // filters.
                        if (intent.getStringExtra(KEY_IS_LOVE) != null) {//带 isLove 打开时过滤掉以下省份
                            if (item.value.id != "650000" && item.value.id != "540000" && item.value.id != "150000" && item.value.id != "460000"
                                    && item.value.id != "710000" && item.value.id != "310000" && item.value.id != "810000" && item.value.id != "820000") {
                                mProvinceItems.add(item.value)
                                cityItem.add(item.value)
                            }
                        } else {
                            mProvinceItems.add(item.value)
                            cityItem.add(item.value)
                        }
                    }
                    "2" -> {
                        townItem.add(item.value)
                    }
                    "3" -> {
                        areaItem.add(item.value)
                    }
                }
            }
            //一级数据
            for (item in mProvinceItems) {
                val area: MutableList<MutableList<CityDetailBean>> = ArrayList()
                val town: MutableList<CityDetailBean> = ArrayList()
                for (item1 in townItem) {
                    val townArea: MutableList<CityDetailBean> = ArrayList()
                    for (item2 in areaItem) {
                        if (item2.parent_id.equals(item1.id)) {
                            townArea.add(item2)
                        }
                    }
                    if (item1.parent_id.equals(item.id)) {
                        area.add(townArea)
                        town.add(item1)
                    }
                }
                mCityItems.add(town)
                mAreaItems.add(area)
            }
        }
    }


    /**
     * On confirm, the three indexes pick one entry at each level. For example, (2, 0, 1) gives
     * provinceItems[2], cityItems[2][0] and areaItems[2][0][1]. Their ids go into the three id
     * fields, and their names are joined into tv_address, whose color is set to black333.
     */
    fun showAddressPicker(
        provinceItems: List<CityDetailBean>, cityItems: List<List<CityDetailBean>>,
        areaItems: List<List<List<CityDetailBean>>>
    ) {
        // A new picker is built and shown on every tap of the address row.
        val pvOptions = OptionsPickerBuilder(this,
                OnOptionsSelectListener { options1, option2, options3, v ->
                    mProvinceId = provinceItems[options1].id
                    mCityId = cityItems[options1][option2].id
                    mAreaId = areaItems[options1][option2][options3].id
                    tv_address.text = provinceItems[options1].name + cityItems[options1][option2].name + areaItems[options1][option2][options3].name
                    tv_address.setTextColor(resources.getColor(R.color.black333))
                })
                .setTitleText("地区选择")
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .setCancelColor(resources.getColor(R.color.gray999))
                .setSubmitColor(resources.getColor(R.color.color_0BC4BD))
                .build<Any>()
        pvOptions.setPicker(provinceItems, cityItems, areaItems)
        pvOptions.show()
    }
}
