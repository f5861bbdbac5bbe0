/*
 * Runs the profile-completion screen shown after sign-in. It gathers head image, name, sex,
 * birthday, birth time, height, weight and area into the single RegisterReq held in mRegisterReq,
 * then sends it through the presenter. onCreate reads the launch extras and seeds push-related
 * fields. initView then wires each row to a picker, dialog or other screen whose callback writes
 * the choice into both its label and mRegisterReq. initData asks the presenter for any stored
 * profile, which returns through getUserInfo, and loads area data into three parallel lists for
 * the cascading area picker, after which the device location may fill the area. updateButtonStatus
 * reruns after most changes to enable the finish button, and registerCompleteInfo stores the
 * result and moves to the main screen.
 */
package com.renbevan.tcjk.ui.login.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log

import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.lifecycleScope

import cn.jpush.android.api.JPushInterface

import com.amap.api.location.AMapLocation
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bumptech.glide.Glide
import com.example.photopicker.ImagePicker
import com.example.photopicker.bean.ImageItem
import com.example.photopicker.ui.ImageGridActivity
import com.google.gson.Gson
import com.renbevan.basemodule.basedata.PeopleInfoEntity
import com.renbevan.basemodule.basedata.UserInfoHelper
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.customizeview.dialog.CusTimePickerDialog
import com.renbevan.customizeview.dialog.DatePickerDialog
import com.renbevan.customizeview.wheelview.entity.DateEntity
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.URLConstant
import com.renbevan.provider.alioss.MyOSSUtils
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.data.CityBean
import com.renbevan.provider.data.healthy.data.CityDetailBean
import com.renbevan.provider.data.healthy.request.RegisterReq
import com.renbevan.provider.data.healthy.response.Characters
import com.renbevan.provider.singleClick
import com.renbevan.provider.trimText
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.AreaHelper
import com.renbevan.tcjk.helper.JPushNoticeHelper
import com.renbevan.tcjk.helper.LocationHelper
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.ui.dialog.SelectHeightDialog
import com.renbevan.tcjk.ui.dialog.SelectWeightDialog
import com.renbevan.tcjk.ui.login.presenter.IRegisterView
import com.renbevan.tcjk.ui.login.presenter.RegisterPresenter
import com.renbevan.tcjk.ui.main.activity.MainActivity
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.PictureSelectUtils
import com.renbevan.tcjk.util.StringUtils

import java.io.File
import java.io.IOException
import java.text.DecimalFormat

import kotlinx.android.synthetic.main.activity_register.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONObject

/**
 * 完善信息
 */
@InitPresenter(values = [RegisterPresenter::class])
class RegisterActivity : BaseMvpActivity<RegisterPresenter>(), IRegisterView {

    /**
     * Holds the intent extra keys and the launcher. KEY_THIRD_PLATFORM is read in onCreate but
     * show never puts it, so a launch through show leaves thirdPlatformType at its default of 0.
     */
    companion object{
        private const val KEY_USER_ID = "KEY_USER_ID"
        const val KEY_THIRD_PLATFORM = "key_third_platform"//第三方登录 传值类型
        const val KEY_TOKEN = "KEY_TOKEN"
        /**
         * Either argument may be null. A missing user id reaches the presenter as an empty string
         * through initData, and a null token is passed as it is to updateToken in
         * registerCompleteInfo.
         */
        fun show(context: Context, userId: String? = null, token: String? = null) {
            context.startActivity(Intent(context, RegisterActivity::class.java).apply {
                putExtra(KEY_USER_ID, userId)
                putExtra(KEY_TOKEN, token)
            })
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_register
    }

    private var thirdPlatformType = 0// 第三方登录传值
    private var mUserId: String? = null
    private var mToken: String? = null
    /**
     * Single request object that every picker callback writes into. registerCompleteInfo is
     * reached after it is sent, and updateButtonStatus reads it to decide whether the finish
     * button is enabled.
     */
    var mRegisterReq: RegisterReq = RegisterReq()
    /**
     * mYear, mMonth and mDay remember the last birthday picked. A year of 1900 is treated as no
     * pick yet, so the date dialog then opens on today instead.
     */
    var mYear = 1900
    var mMonth = 1
    var mDay = 1
    /**
     * Set once getUserInfo receives a stored area. While it is true, the area row ignores taps and
     * the location step in fillAreaData leaves the label alone.
     */
    var isHasAreaMsg = false

    /**
     * These three lists are parallel by index: mCityItems[i] holds the cities of
     * mProvinceItems[i], and mAreaItems[i][j] holds the districts of mCityItems[i][j]. This is the
     * nesting the options picker expects.
     */
    val mProvinceItems = mutableListOf<CityDetailBean>()//地址选择器的省份数据
    val mCityItems = mutableListOf<List<CityDetailBean>>()//地址选择器的城市数据
    val mAreaItems = mutableListOf<List<List<CityDetailBean>>>()//地址选择器的区县数据
    /**
     * Raw area data, taken from the AreaHelper cache or from the network. fillAreaData also uses
     * it to turn located names into ids.
     */
    var mCitysData: CityBean? = null
    /**
     * Assigned only when the finish button is tapped, so the dialog's cancel callback can only run
     * after that assignment.
     */
    private lateinit var mConfirmDialog: HealthBaseDialog
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        thirdPlatformType = intent.getIntExtra(KEY_THIRD_PLATFORM, 0)
        mUserId = intent.getStringExtra(KEY_USER_ID)
        mToken = intent.getStringExtra(KEY_TOKEN)
        // A default avatar url is set before any profile loads, so headImgUrl already counts as
        // filled for updateButtonStatus. getUserInfo or a finished upload may replace it.
        mRegisterReq.headImgUrl = "https://assets.example/Android/other/default_avatar.png"
        // The push registration id and device type go into the same request, so they are sent
        // together with the finished profile.
        mRegisterReq.rid = JPushInterface.getRegistrationID(application)
        mRegisterReq.deviceType = JPushNoticeHelper.getNoNoticeChannelDeviceType()
        // Views are wired before any data is loaded, so the profile and area results land in rows
        // whose handlers already exist.
        initView()
        initData()
    }

    private fun initData() {
        // Starts two independent loads: the stored profile through the presenter, and the area
        // lists through getAreaData. Either may finish first.
        getMPresenter().getUserInfo(mUserId ?: "")
        getAreaData()
    }

    /**
     * Fills each row from the profile the presenter returns. Only non-empty fields are copied, so
     * defaults stay in place, and each filled label is greyed to show it holds a value. The
     * nickname block runs after the real-name block, so when both are set the nickname wins in the
     * label and in both request fields. For example, realName "A" and nickName "B" leave "B"
     * everywhere.
     */
    override fun getUserInfo(res: RegisterReq) {
        if (!res.headImgUrl.isNullOrEmpty()) {
            Glide.with(this)
                .load(res.headImgUrl)
                .error(R.mipmap.ic_start_bg)
                .into(iv_profile)
            mRegisterReq.headImgUrl = res.headImgUrl
        }
        if (!res.realName.isNullOrEmpty()) {
            tv_inputName.text = res.realName
            mRegisterReq.realName = res.realName
            mRegisterReq.nickName = res.realName
            tv_inputName.setTextColor(
                AppCompatResources.getColorStateList(
                    this,
                    R.color.color_666666
                )
            )
        }
        if (!res.nickName.isNullOrEmpty()) {
            tv_inputName.text = res.nickName
            mRegisterReq.realName = res.nickName
            mRegisterReq.nickName = res.nickName
            tv_inputName.setTextColor(
                AppCompatResources.getColorStateList(
                    this,
                    R.color.color_666666
                )
            )
        }
        if (!res.birthday.isNullOrEmpty()) {
            tv_birthday.text = res.birthday
            mRegisterReq.birthday = res.birthday
            tv_birthday.setTextColor(
                AppCompatResources.getColorStateList(
                    this,
                    R.color.color_666666
                )
            )
        }
        if (!res.height.isNullOrEmpty()) {
            // Height is shown with a cm suffix but kept bare in the request, in the same form the
            // height dialog is later seeded with.
            tv_height.text = "${res.height}cm"
            mRegisterReq.height = res.height
            tv_height.setTextColor(
                AppCompatResources.getColorStateList(
                    this,
                    R.color.color_666666
                )
            )
        }
        if (!res.weight.isNullOrEmpty()) {
            tv_weight.text = "${res.weight}kg"
            // Weight is normalised to two decimals, so "60" becomes "60.00". toFloat throws
            // NumberFormatException for text that is not a number.
            val df = DecimalFormat("0.00")
            mRegisterReq.weight = df.format(res.weight?.toFloat())
            tv_weight.setTextColor(
                AppCompatResources.getColorStateList(
                    this,
                    R.color.color_666666
                )
            )
        }
        // A stored area locks the area row through isHasAreaMsg. This is the only branch here that
        // rechecks the button, so the fields filled above affect the button only when this branch
        // or a later change calls updateButtonStatus.
        if (res.appUserArea != null) {
            isHasAreaMsg = true
            // The label joins the province, city and area names with no separator.
            tv_position.text = "${res.appUserArea?.province}${res.appUserArea?.city}${res.appUserArea?.area}"
            tv_position.setTextColor(
                AppCompatResources.getColorStateList(
                    this,
                    R.color.color_666666
                )
            )
            mRegisterReq.appUserArea = res.appUserArea
            updateButtonStatus()
        }
    }

    private fun initView() {
        //性别选择
        LiveDataBus.get().with(LiveDataBus.KEY_SELECT_SEX_NOTI, Characters::class.java)
            .observe(this) {
                // Only sex values 1 and 2 change the label text. Any other value still greys the
                // label and is still copied into the request together with its image.
                when (it.sex) {
                    1 -> {
                        tv_sex.text = "男"

                    }
                    2 -> {
                        tv_sex.text = "女"

                    }
                }
                tv_sex.setTextColor(
                    AppCompatResources.getColorStateList(
                        this,
                        R.color.color_666666
                    )
                )

                mRegisterReq.sex = it.sex
                // The chosen character's image becomes roleUrl, which updateButtonStatus requires.
                // Within this class, this observer is the only place that sets roleUrl.
                mRegisterReq.roleUrl = it.image
                updateButtonStatus()
            }
        //姓名设置
        LiveDataBus.get().with(LiveDataBus.KEY_FILL_NAME_NOTI, String::class.java)
            .observe(this) {
                // A name arriving on this bus key is written to the label and to both realName and
                // nickName. It then rechecks the button, since a name is required.
                tv_inputName.text = it
                tv_inputName.setTextColor(
                    AppCompatResources.getColorStateList(
                        this,
                        R.color.color_666666
                    )
                )
                mRegisterReq.realName = it
                mRegisterReq.nickName = it
                updateButtonStatus()
            }

        //头像设置
        rl_profile.singleClick {
            // Camera, write-storage and read-storage permissions are requested one after another,
            // each inside the previous request's callback. The picker opens only from the
            // innermost callback.
            requestPermission(arrayOf(Manifest.permission.CAMERA)) {
                requestPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermission(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        val imagePicker = ImagePicker.getInstance()
                        // Single-image crop mode. Request code 100 is the value onActivityResult
                        // checks before reading the picked image.
                        imagePicker.isCrop = true
                        imagePicker.isMultiMode = false
                        imagePicker.selectLimit = 1
                        val intent =
                            Intent(this, ImageGridActivity::class.java)
                        startActivityForResult(intent, 100)
                    }
                }
            }
        }

        //生日选择
        rl_selectBirthday.singleClick {
            // The selectable range runs from 1900-01-01 to today. The dialog opens on the last
            // picked date, or on today while mYear is still 1900.
            val endDate = DateEntity.today()
            val startDate = DateEntity(1900, 1, 1)
            val dialog = DatePickerDialog.newInstance(
                startDate,
                endDate,
                if (mYear == 1900) endDate else DateEntity(mYear, mMonth, mDay),
                "选择出生日期",
                object : DatePickerDialog.OnClickListener {
                    override fun onItemSelected(year: Int?, month: Int?, day: Int?) {
                        // Null parts fall back to 1900, 1 and 1, so a null year also makes the
                        // next opening start at today.
                        mYear = year ?: 1900
                        mMonth = month ?: 1
                        mDay = day ?: 1
                        // The display and request text come from StringUtils.completeDateInfo
                        // applied to the raw, possibly null, values rather than to the defaults
                        // above.
                        val birthday = StringUtils.completeDateInfo(year, month, day)
                        tv_birthday.setTextColor(
                            AppCompatResources.getColorStateList(
                                this@RegisterActivity,
                                R.color.color_666666
                            )
                        )
                        tv_birthday.text = birthday
                        mRegisterReq.birthday = birthday
                        updateButtonStatus()
                    }

                    override fun onCancelClickListener() {

                    }
                }
            )
            dialog.show(supportFragmentManager, "DateDialog")
        }

        //出生时间选择
        rl_selectBirthTime.singleClick {
            // The dialog always starts at 17:00, not at the birth time chosen earlier.
            val cusTimePickerDialog = CusTimePickerDialog.newInstance(
                17, 0, "请选择出生时间",
                object : CusTimePickerDialog.OnClickListener {
                    override fun onItemSelected(hour: Int, min: Int) {
                        // Pads each part to two digits: hour 7 and minute 5 give "07:05", while
                        // hour 17 and minute 30 give "17:30".
                        val birthTime = "${if (hour < 10) "0$hour" else hour}:${if (min < 10) "0$min" else min}"
                        // 相同则不更新
                        if (birthTime != tv_birthTime.text) {
                            tv_birthTime.text = birthTime
                            tv_birthTime.setTextColor(
                                    AppCompatResources.getColorStateList(
                                            this@RegisterActivity,
                                            R.color.color_666666
                                    )
                            )
                            // Birth time is not one of the fields updateButtonStatus checks, so no
                            // recheck follows.
                            mRegisterReq.birthTime = birthTime
                        }
                    }

                    override fun onCancelClickListener() {

                    }
                }
            )
            cusTimePickerDialog.show(supportFragmentManager, "medication")
        }

        //姓名
        rl_name.singleClick {
            // The placeholder "请输入" means no name yet, so an empty name is passed on. Within this
            // class, a name comes back only through the KEY_FILL_NAME_NOTI observer in initView.
            val name = if (tv_inputName.trimText != "请输入") {
                tv_inputName.trimText
            } else {
                ""
            }
            FillNameActivity.show(this, "register", name)
        }
        //性别
        rl_selectSex.singleClick {
            val intent =
                Intent(this, SelectSexActivity::class.java)
            // The current sex, if set, is sent as a string extra. This class receives a sex only
            // through the KEY_SELECT_SEX_NOTI observer in initView.
            mRegisterReq.sex?.let {
                intent.putExtra("sex",it.toString())
            }
            startActivity(intent)
        }
        //身高
        rl_selectHeight.singleClick {
            // The dialog is seeded with the current height, which is null until one is set. Height
            // and weight are not required for the finish button, so neither dialog callback
            // rechecks it.
            val strHeightDialog =
                SelectHeightDialog.newInstance(this, "选择身高 (cm)", mRegisterReq.height)
                    .apply {
                        setOnClickListener(object : SelectHeightDialog.OnClickListener {
                            override fun onItemSelected(str: String) {
                                tv_height.text = "${str}cm"
                                tv_height.setTextColor(
                                    AppCompatResources.getColorStateList(
                                        this@RegisterActivity,
                                        R.color.color_666666
                                    )
                                )
                                mRegisterReq.height = str
                            }
                        })
                    }
            strHeightDialog.show(supportFragmentManager, "CommonStrSelectDialog")
        }
        //体重
        rl_selectWeight.singleClick {
            val strWeightDialog =
                SelectWeightDialog.newInstance(this, "选择体重 (kg)", mRegisterReq.weight)
                    .apply {
                        setOnClickListener(object : SelectWeightDialog.OnClickListener {
                            override fun onItemSelected(str: String) {
                                tv_weight.text = "${str}kg"
                                tv_weight.setTextColor(
                                    AppCompatResources.getColorStateList(
                                        this@RegisterActivity,
                                        R.color.color_666666
                                    )
                                )
                                val df = DecimalFormat("0.00")
                                // Uses the same two-decimal format as getUserInfo, so a returned
                                // "65.5" is stored as "65.50".
                                mRegisterReq.weight = df.format(str?.toFloat())
                            }

                        })

                    }
            strWeightDialog.show(supportFragmentManager, "CommonStrSelectDialog")

        }
        //完成
        tv_sure.singleClick {
            // The dialog warns that sex and area cannot be changed later. Confirming logs the
            // click event with the phone number from the application's user info, then sends
            // mRegisterReq through the presenter. The view callback registerCompleteInfo handles a
            // finished registration.
            mConfirmDialog = HealthBaseDialog.newInstance(
                "", "请确保性别与所在区域无误，后期无法修改",
                true, "确认", "取消", {
                    mConfirmDialog.dismiss()
                }, onClick = {
                    val params = JSONObject()
                    params.put(ZGEvent.register_phone, (application as HealthApplication).mUserInfoRes.tel)
                    ZGEvent.track(applicationContext, ZGEvent.register_click_event, params)

                    getMPresenter().registerCompleteInfo(mRegisterReq)
                }
            )
            mConfirmDialog.show(supportFragmentManager, "medicine")

        }
        //所在区域
        rl_selectPosition.singleClick {
            // Once a stored area has loaded, tapping does nothing. Otherwise the picker opens with
            // whatever the three lists hold at that moment, which is nothing while area data is
            // still loading.
            if (!isHasAreaMsg) {
                hideSoftInput()
                showAddressPicker(mProvinceItems, mCityItems, mAreaItems)
            }
        }

        // Logs the screen-open event with the same phone field that the confirm click uses.
        val params = JSONObject()
        params.put(ZGEvent.register_phone, (application as HealthApplication).mUserInfoRes.tel)
        ZGEvent.track(applicationContext, ZGEvent.register_event, params)
    }

    /**
     * The picker's three indices address the nested lists together. For example, options 2, 0 and
     * 3 pick provinceItems[2], cityItems[2][0] and areaItems[2][0][3]. The names and ids of those
     * three items fill a new AreaData that replaces appUserArea, and the button is rechecked.
     */
    fun showAddressPicker(
        provinceItems: List<CityDetailBean>,
        cityItems: List<List<CityDetailBean>>,
        areaItems: List<List<List<CityDetailBean>>>
    ) {
        val pvCustomOptions =
            OptionsPickerBuilder(
                this, OnOptionsSelectListener { options1,
                                                options2,
                                                options3,
                                                v ->
                    val positionStr =
                        provinceItems[options1].name + cityItems[options1][options2].name + areaItems[options1][options2][options3].name
                    tv_position.text = positionStr
                    tv_position.setTextColor(
                        AppCompatResources.getColorStateList(
                            this,
                            R.color.color_666666
                        )
                    )
                    val areaBean = RegisterReq.AreaData()
                    areaBean.province = provinceItems[options1].name
                    areaBean.provinceId = provinceItems[options1].id
                    areaBean.city = cityItems[options1][options2].name
                    areaBean.cityId = cityItems[options1][options2].id
                    areaBean.area = areaItems[options1][options2][options3].name
                    areaBean.areaId = areaItems[options1][options2][options3].id
                    mRegisterReq.appUserArea = areaBean
                    updateButtonStatus()
                }
            )
                .setTitleText("地区选择")
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .setCancelColor(resources.getColor(R.color.gray999))
                .setSubmitColor(resources.getColor(R.color.color_0BC4BD))
                .build<Any>()
        // setPicker receives the lists in the same nesting that the selection callback indexes, so
        // the three must stay parallel.
        pvCustomOptions.setPicker(
            provinceItems,
            cityItems,
            areaItems
        )
        pvCustomOptions.show()
    }


    /**
     * Uses AreaHelper.cityBean when it is present; otherwise it downloads the area JSON with a new
     * OkHttpClient. Both paths show a loading view and hide it when they finish, including after a
     * failed request or a parse error.
     */
    fun getAreaData(){
        if (AreaHelper.cityBean==null){
            showLoading()
            //异步请求，后台获取城市数据
            OkHttpClient().newCall(
                Request.Builder().url(
                    URLConstant.RESOURCE_URL + URLConstant.AREA_MODULE
                ).build()
            ).enqueue(object : Callback {
                // Only logs and hides the loading view, so the picker lists stay empty and
                // fillAreaData, with its location step, does not run.
                override fun onFailure(call: Call, e: IOException) {
                    Log.e("TAG", "GET请求出错")
                    dismissLoading()
                }

                // Runs on an OkHttp background thread, which is why fillAreaData posts its
                // location step to the UI thread.
                override fun onResponse(call: Call, response: Response) {
                    try {
                        val gson = Gson()
                        // response.body!! throws when the body is missing. That exception, like a
                        // Gson parse failure, is caught below, and the lists stay as they were.
                        mCitysData = gson.fromJson(
                            response.body!!.string(),
                            CityBean::class.java
                        )
                        fillAreaData(mCitysData)
                        dismissLoading()
                    }catch (e:Exception){
                        e.printStackTrace()
                        dismissLoading()
                    }
                }
            })
        }else{
            mCitysData = AreaHelper.cityBean
            // The cached path builds the lists on Dispatchers.IO inside the activity's
            // lifecycleScope. It waits with join before hiding the loading view.
            lifecycleScope.launch {
                showLoading()
                val job = async(context = Dispatchers.IO) {
                    //后台整理地址数据
                    fillAreaData(mCitysData)
                }
                job.join()
                dismissLoading()
            }
        }
    }

    /**
     * 填充地址信息
     */
    fun fillAreaData(cityBean: CityBean?){
        //遍历返回的数据，把省市区完善
        if (cityBean?.data != null) {
            val provinces = mutableListOf<CityDetailBean>()
            val citys = mutableListOf<CityDetailBean>()
            val areas = mutableListOf<CityDetailBean>()
            // Each entry is sorted by level_type: "1" for provinces, "2" for cities and "3" for
            // districts, and other levels are dropped. Province entries whose id is in the listed
            // set are skipped, so they never appear in the picker.
            cityBean.data!!.forEach {
                when (it.value.level_type) {
                    "1" -> {
                        if (it.value.level_type == "1"&&it.value.id != "650000"&&it.value.id != "540000"&&it.value.id != "150000"&&it.value.id != "460000"&&it.value.id != "710000"&&it.value.id != "310000"&&it.value.id != "810000"&&it.value.id != "820000") {
                            mProvinceItems.add(it.value)
                            provinces.add(it.value)
                        }
                    }
                    "2" -> {
                        if (it.value.level_type == "2") {
                            citys.add(it.value)
                        }
                    }
                    "3" -> {
                        if (it.value.level_type == "3") {
                            areas.add(it.value)
                        }
                    }
                }
            }

            //按省份组装城市和区县数据
            for (i in mProvinceItems) {
                // For each province, every city whose parent_id equals the province id is appended
                // together with its districts, matched by parent_id against the city id. This
                // keeps city index j aligned between mCityItems[i] and mAreaItems[i].
                val provinceAreaItems = mutableListOf<List<CityDetailBean>>()
                val provinceCityItems = mutableListOf<CityDetailBean>()
                for (j in citys) {
                    val cityAreaItems = mutableListOf<CityDetailBean>()
                    for (k in areas) {
                        if (k.parent_id == j.id) {
                            cityAreaItems.add(k)
                        }
                    }
                    if (j.parent_id == i.id) {
                        provinceAreaItems.add(cityAreaItems)
                        provinceCityItems.add(j)
                    }

                }

                // One entry is appended to each list per province, in the order of mProvinceItems,
                // which keeps the outer indices of the three lists in step.
                mCityItems.add(provinceCityItems)
                mAreaItems.add(provinceAreaItems)

            }
        }

        // The location step runs only when no stored area exists, and it runs whether or not
        // cityBean held data. It is posted to the UI thread because this method is also called
        // from background threads.
        if (!isHasAreaMsg){
            runOnUiThread {
                requestPermission(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    val mLocationHelper =
                        (application as HealthApplication).let { LocationHelper(it) }
                    // The located place is used only when the lookup succeeds and no stored area
                    // has arrived in the meantime, which is why isHasAreaMsg is checked again
                    // inside the callback.
                    mLocationHelper.updateLocation { aMapLocation ->
                        if(aMapLocation.errorCode==AMapLocation.LOCATION_SUCCESS){
                            if (!isHasAreaMsg){//此时如果还是没有地址信息，自动填上定位的地址

                                var province = ""
                                var city = ""
                                var district = ""

                                // Names are matched against mCitysData, which holds either the
                                // cached or the fetched data. If it is null, only the label
                                // changes and no area is stored.
                                val locationCityBean = mCitysData
                                if (locationCityBean!=null){
                                    val areaData = RegisterReq.AreaData()
                                    val iterator: Iterator<Map.Entry<String, CityDetailBean>> =
                                        locationCityBean.data!!.entries.iterator()
                                    // Every entry is compared by name against the located
                                    // province, city and district. A later entry with the same
                                    // name overwrites an earlier match, and a part with no match
                                    // stays empty in both the label and areaData.
                                    while (iterator.hasNext()) {
                                        val entry: Map.Entry<String, CityDetailBean> =
                                            iterator.next()

                                        if (entry.value.name == aMapLocation.province){
                                            areaData.province = aMapLocation.province
                                            areaData.provinceId = entry.key
                                            province = aMapLocation.province
                                        }
                                        if (entry.value.name == aMapLocation.city){
                                            areaData.city = aMapLocation.city
                                            areaData.cityId = entry.key
                                            city = aMapLocation.city
                                        }
                                        if (entry.value.name == aMapLocation.district){
                                            areaData.area = aMapLocation.district
                                            areaData.areaId = entry.key
                                            district = aMapLocation.district
                                        }
                                    }
                                    // The area is stored even when some or all parts did not
                                    // match. updateButtonStatus is not called here, so the button
                                    // reflects it only at the next recheck.
                                    mRegisterReq.appUserArea = areaData
                                }
                                tv_position.text = "$province${city}${district}"
                                tv_position.setTextColor(
                                    AppCompatResources.getColorStateList(
                                        this@RegisterActivity,
                                        R.color.color_666666
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Runs after the presenter finishes the request. It fills in the launch user id when the
     * returned profile has none, saves the profile and token, and calls loginEaseMob with that id.
     * It then opens MainActivity and finishes this screen, so going back does not return here.
     */
    override fun registerCompleteInfo(peopleInfoEntity: PeopleInfoEntity) {
        if (peopleInfoEntity.userId.isNullOrEmpty()) {
            peopleInfoEntity.userId = mUserId
        }
        //存个人信息
        UserInfoHelper.updateUserInfo(peopleInfoEntity, this)
        //存token
        (application as HealthApplication).updateToken(mToken)
        //登录环信
        (application as HealthApplication).loginEaseMob(this,peopleInfoEntity.userId)
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    /**
     * The finish button needs a head image url, a real name, a roleUrl from the sex choice, a
     * birthday and an area; birth time, height and weight are not checked. Because headImgUrl
     * starts with a default url, a new user mainly has to supply the other four.
     */
    fun updateButtonStatus() {
        tv_sure.isEnabled = !mRegisterReq.headImgUrl.isNullOrEmpty() &&
                !mRegisterReq.realName.isNullOrEmpty() &&
                !mRegisterReq.roleUrl.isNullOrEmpty() &&
                !mRegisterReq.birthday.isNullOrEmpty() &&
                mRegisterReq.appUserArea != null
    }

    override fun onResume() {
        super.onResume()
        // The picker is configured again on every resume. The profile click then sets crop, single
        // mode and a limit of 1 on the same shared ImagePicker instance.
        initImagePicker()
    }

    /**
     * Shows the picked image at once, then uploads it under "headPortrait/". The upload name is
     * the current millisecond count followed by the file name, so 123456 and "a.jpg" give
     * "123456a.jpg". Only a successful upload replaces headImgUrl, so until then the request keeps
     * the earlier url.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // RESULT_CODE_ITEMS is the result code this picker uses; any other result, or a null
        // intent, is ignored.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null && requestCode == 100) {
            val images =
                data.getSerializableExtra("extra_result_items") as List<ImageItem>
            Glide.with(this@RegisterActivity)
                .load(images[0].path)
                .error(R.mipmap.ic_start_bg)
                .into(iv_profile)
            val file = File(images[0].path)

            val name =
                System.currentTimeMillis().toString() + file.name

            MyOSSUtils.getInstance()
                .upImage(
                    BaseApplication.context,
                    object : MyOSSUtils.OssUpCallback {
                        override fun successImg(img_url: String) {
                            // The uploaded url replaces the default or stored avatar, and the
                            // button is rechecked, since headImgUrl is one of its required fields.
                            mRegisterReq.headImgUrl = img_url
                            updateButtonStatus()

                        }

                        override fun successVideo(video_url: String) {
                        }

                        override fun inProgress(uploadedSize: Long, totalSize: Long) {
                        }
                    }, name, images[0].path, "headPortrait/"
                )

        }
    }

    /**
     * 初始化相册选择框架
     */
    private fun initImagePicker() {
        PictureSelectUtils.showImagePicker(false, true, 1, true, 660, 660, 1000, 1000)
    }

}
