/*
 * Collects the details of a new family member and submits them through AddFamilyMemberPresenter,
 * which calls addFamilyMember back on success. All choices gather in the single
 * mFamilyMemberShipReq. Relationship and name arrive from other screens through LiveDataBus
 * observers. Birthday, birth time, height, weight and area come from dialogs and pickers, and the
 * avatar comes from an image picker result followed by an OSS upload. After each required field
 * changes, updateButtonStatus recomputes whether the save button is enabled. The area picker needs
 * fillAreaData to have built the three nested province, city and area lists first.
 */
package com.renbevan.tcjk.ui.family.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log

import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bumptech.glide.Glide
import com.example.photopicker.ImagePicker
import com.example.photopicker.bean.ImageItem
import com.example.photopicker.ui.ImageGridActivity
import com.google.gson.Gson
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.customizeview.dialog.CusTimePickerDialog
import com.renbevan.customizeview.dialog.DatePickerDialog
import com.renbevan.customizeview.wheelview.entity.DateEntity
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.URLConstant
import com.renbevan.provider.alioss.MyOSSUtils
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.FamilyItem
import com.renbevan.provider.data.healthy.data.CityBean
import com.renbevan.provider.data.healthy.data.CityDetailBean
import com.renbevan.provider.data.healthy.request.FamilyMemberShipReq
import com.renbevan.provider.data.healthy.response.RegisterRoleRes
import com.renbevan.provider.getTrimText
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.UpdataInfoEvent
import com.renbevan.tcjk.helper.AreaHelper
import com.renbevan.tcjk.ui.dialog.SelectHeightDialog
import com.renbevan.tcjk.ui.dialog.SelectWeightDialog
import com.renbevan.tcjk.ui.family.presenter.AddFamilyMemberPresenter
import com.renbevan.tcjk.ui.family.presenter.IAddFamilyMemberView
import com.renbevan.tcjk.ui.login.activity.FillNameActivity
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.PictureSelectUtils
import com.renbevan.tcjk.util.StringUtils

import java.io.File
import java.io.IOException
import java.io.Serializable
import java.text.DecimalFormat

import kotlinx.android.synthetic.main.activity_add_family_member_new.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

@InitPresenter(values = [AddFamilyMemberPresenter::class])
class AddFamilyMemberNewActivity : BaseMvpActivity<AddFamilyMemberPresenter>(), IAddFamilyMemberView {

    /**
     * Last relationship chosen on the relationship screen. It is sent back to that screen as the
     * "data" extra so the earlier choice travels with the next visit.
     */
    var mRegisterRoleRes: RegisterRoleRes? = null

    // 头像、名字、角色、关系、生日、身高、体重、地区
    var mYear: Int = 1900
    var mMonth: Int = 1
    var mDay: Int = 1
    /**
     * Request that every picker callback writes into and that the save button submits.
     */
    var mFamilyMemberShipReq: FamilyMemberShipReq = FamilyMemberShipReq()
    /**
     * Province list. Its index i matches index i of mCityItems and mAreaItems.
     */
    val mProvinceItems: MutableList<CityDetailBean> = mutableListOf()
    /**
     * mCityItems[i] holds the cities whose parent_id equals mProvinceItems[i].id.
     */
    val mCityItems: MutableList<MutableList<CityDetailBean>> = mutableListOf()
    /**
     * mAreaItems[i][j] holds the areas whose parent_id equals mCityItems[i][j].id.
     */
    val mAreaItems: MutableList<MutableList<MutableList<CityDetailBean>>> = mutableListOf()
    var mProvinceId: String = ""
    var mCityId: String = ""
    var mAreaId: String = ""
    /**
     * Parsed area data, either fetched in getAreaData or taken from AreaHelper.cityBean.
     */
    var mCitysData: CityBean?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A default avatar URL is set up front, so the headImgUrl check in updateButtonStatus
        // already passes before any photo is picked.
        mFamilyMemberShipReq.headImgUrl = "https://k8s-tcjk-main.oss-cn-chengdu.aliyuncs.com/Android/other/default_avatar.png"
        // "0" is the starting value handed to the height and weight dialogs. Neither field is
        // checked by updateButtonStatus.
        mFamilyMemberShipReq.height = "0"
        mFamilyMemberShipReq.weight = "0"

        trackEvent(ZGEvent.family_add_event)

        val singleLiveEvent = LiveDataBus.get()
                .with(LiveDataBus.KEY_ADD_FAMILY_MEMBER_RELATION, RegisterRoleRes::class.java)
        // The relationship screen returns its result here rather than through onActivityResult.
        singleLiveEvent.observe(this, object : Observer<RegisterRoleRes> {
            override fun onChanged(res: RegisterRoleRes) {
                mRegisterRoleRes = res
                tv_relationShip.text = res.name
                tv_relationShip.setTextColor(AppCompatResources.getColorStateList(this@AddFamilyMemberNewActivity, R.color.color_666666))
                mFamilyMemberShipReq.relationship = res.name
                // Only the first character's image becomes roleUrl. An empty or null character
                // list leaves roleUrl unset, and save then stays disabled.
                if (!res.character.isNullOrEmpty()) {
                    var relationShipUrl = res.character?.get(0)?.image
                    mFamilyMemberShipReq.roleUrl = relationShipUrl
                }
                // A null role is sent as 0.
                mFamilyMemberShipReq.role = res.role ?: 0
                updateButtonStatus()
            }
        })

        // 名字回调
        val liveData = LiveDataBus.get()
                .with(LiveDataBus.KEY_FILL_NAME_NOTI, String::class.java)
        // Receives the name typed on FillNameActivity.
        liveData.observe(this, object : Observer<String> {
            override fun onChanged(value: String) {
                tv_inputName.text = value
                tv_inputName.setTextColor(AppCompatResources.getColorStateList(this@AddFamilyMemberNewActivity, R.color.color_666666))
                mFamilyMemberShipReq.realName = value
                updateButtonStatus()
            }
        })

        // 返回
        rl_back.singleClick {
            finish()
        }

        // 关系角色
        rl_relationship.singleClick {
            val intent = Intent(this@AddFamilyMemberNewActivity, SelectFamilyRelationshipActivity::class.java)
            if (mRegisterRoleRes != null)
                intent.putExtra("data", mRegisterRoleRes as Serializable)
            startActivity(intent)
        }

        // 选择头像
        rl_profile.singleClick {
            // Each permission request is made inside the previous one's callback, so the picker
            // opens only after all three steps complete.
            requestPermission(arrayOf(Manifest.permission.CAMERA)) {
                requestPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermission(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        val imagePicker = ImagePicker.getInstance()
                        imagePicker.setCrop(true)
                        imagePicker.setMultiMode(false)
                        imagePicker.setSelectLimit(1)
                        val intent1 = Intent(this, ImageGridActivity::class.java)
                        // Request code 100 is the one onActivityResult checks for.
                        startActivityForResult(intent1, 100)
                    }
                }
            }
        }

        // 选择生日
        rl_selectBirthday.singleClick {
            // Today is the latest selectable date. It is also the initial selection while mYear is
            // still 1900.
            val startDate = DateEntity.today()
            //设置最小日期为1900年1月1日
            val minDate = DateEntity(1900, 1, 1)
            var selectedDate = startDate
            if(mYear != 1900){
                selectedDate = DateEntity(mYear, mMonth, mDay)
            }
            //创建一个日期选择对话框
            val datePickerDialog = DatePickerDialog.newInstance(minDate, startDate, selectedDate, "选择出生日期",
                object : DatePickerDialog.OnClickListener {
                    override fun onItemSelected(year: Int?, month: Int?, day: Int?) {
                        // Null parts fall back to 1900, 1 and 1, which also resets the 1900
                        // sentinel.
                        mYear = year ?: 1900
                        mMonth = month ?: 1
                        mDay = day ?: 1
                        var timeStr = StringUtils.completeDateInfo(year, month, day)
                        tv_birthday.setTextColor(AppCompatResources.getColorStateList(this@AddFamilyMemberNewActivity, R.color.color_666666))
                        tv_birthday.text = timeStr
                        mFamilyMemberShipReq.birthday = timeStr
                        updateButtonStatus()
                    }
                    override fun onCancelClickListener() {}
                })
            datePickerDialog.show(supportFragmentManager, "DateDialog")
        }

        rl_selectBirthTime.singleClick {
            // Opens at 17:00. Birth time is optional and is not checked by updateButtonStatus.
            CusTimePickerDialog.newInstance(17, 0, "请选择出生时间", object : CusTimePickerDialog.OnClickListener{
                override fun onItemSelected(hourOfDay: Int, minute: Int) {
                    // Zero-pads both parts, so 9 and 5 give "09:05".
                    var hourStr = if(hourOfDay < 10) {"0$hourOfDay"} else {hourOfDay.toString()}
                    var minuteStr = if(minute < 10) {"0$minute"} else {minute.toString()}
                    var timeStr = "$hourStr:$minuteStr"
                    // Picking the time already shown leaves the label and the request unchanged.
                    if(timeStr != tv_birthTime.text){
                        tv_birthTime.text = timeStr
                        tv_birthTime.setTextColor(AppCompatResources.getColorStateList(this@AddFamilyMemberNewActivity, R.color.color_666666))
                        mFamilyMemberShipReq.birthTime = timeStr
                    }
                }

                override fun onCancelClickListener() {

                }

            }).show(supportFragmentManager, "medication")
        }

        // 选择姓名
        rl_name.singleClick {
            // "请输入" is the label's placeholder, so it is passed on as an empty name.
            var nickName = if (tv_inputName.getTrimText() == "请输入") {
                ""
            } else {
                tv_inputName.getTrimText()
            }
            FillNameActivity.show(this@AddFamilyMemberNewActivity,"family",nickName)
        }

        // 选择身高
        rl_selectHeight.singleClick {
            val selectDialog = SelectHeightDialog.newInstance(this, "选择身高 (cm)", mFamilyMemberShipReq.height)
            selectDialog.setOnClickListener(object : SelectHeightDialog.OnClickListener {
                override fun onItemSelected(str: String) {
                    // Height is stored exactly as the dialog returned it.
                    tv_height.text = "${str}cm"
                    tv_height.setTextColor(AppCompatResources.getColorStateList(this@AddFamilyMemberNewActivity, R.color.color_666666))
                    mFamilyMemberShipReq.height = str
                    updateButtonStatus()
                }
            })
            selectDialog.show(supportFragmentManager, "CommonStrSelectDialog")
        }

        // 选择体重
        rl_selectWeight.singleClick {
            val selectWeightDialog = SelectWeightDialog.newInstance(this, "选择体重 (kg)", mFamilyMemberShipReq.weight)
            selectWeightDialog.setOnClickListener(object : SelectWeightDialog.OnClickListener {
                override fun onItemSelected(str: String) {
                    tv_weight.text = "${str}kg"
                    tv_weight.setTextColor(AppCompatResources.getColorStateList(this@AddFamilyMemberNewActivity, R.color.color_666666))
                    // Weight is stored with two decimals while the label shows the raw string:
                    // "65" is shown as "65kg" and stored as "65.00".
                    mFamilyMemberShipReq.weight = DecimalFormat("0.00").format(str?.toFloat()).toString()
                    updateButtonStatus()
                }

            })
            selectWeightDialog.show(supportFragmentManager, "CommonStrSelectDialog")
        }

        // 保存
        tv_sure.singleClick {
            trackEvent(ZGEvent.family_add_click_event)
            // User and family ids are read from the application's user info at click time, and
            // null becomes "".
            var userId = (application as HealthApplication).mUserInfoRes.userId
            mFamilyMemberShipReq.editId = userId ?: ""
            var familyId = (application as HealthApplication).mUserInfoRes.familyId
            mFamilyMemberShipReq.appFamilyId = familyId ?: ""
            mPresenter.addFamilyMember(mFamilyMemberShipReq)
        }

        // 选择地区
        rl_selectPosition.singleClick {
            // Hides the keyboard before the picker appears.
            hideSoftInput()
            // If fillAreaData has not finished yet, the picker gets whatever the lists hold at
            // that moment.
            showAddressPicker(mProvinceItems, mCityItems, mAreaItems)
        }

        getAreaData()
    }

    /**
     * Uses the area data cached in AreaHelper when present; otherwise fetches it over HTTP. Both
     * paths end in fillAreaData and dismissLoading.
     */
    fun getAreaData(){
        if (AreaHelper.cityBean == null) {
            showLoading()
            val client = OkHttpClient()
            val url = URLConstant.RESOURCE_URL + URLConstant.AREA_MODULE
            val request = Request.Builder().url(url).build()
            val call = client.newCall(request)
            // OkHttp runs these callbacks on its own worker thread, not the main thread.
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Log.e("TAG", "GET请求出错")
                    // On a network error the area lists stay empty.
                    dismissLoading()
                }

                override fun onResponse(call: Call, response: Response) {
                    // A null body, bad JSON or any parse failure is caught here and only closes
                    // the loading view.
                    try {
                        val gson = Gson()
                        mCitysData = gson.fromJson(response.body!!.string(), CityBean::class.java)
                        fillAreaData(mCitysData)
                        dismissLoading()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        dismissLoading()
                    }
                }
            })
        } else {
            mCitysData = AreaHelper.cityBean
            // Runs in lifecycleScope, so the coroutine is cancelled when the activity is
            // destroyed.
            lifecycleScope.launch {
                showLoading()
                // The nested list building runs on the IO dispatcher. join waits for it before
                // dismissLoading runs back on the main thread.
                var job = async(Dispatchers.IO) {
                    fillAreaData(mCitysData)
                }
                job.join()
                dismissLoading()
            }
        }
    }

    /**
     * Works in two passes. First it sorts entries into provinces, cities and areas by level_type,
     * skipping the listed province ids. Then it groups cities under provinces and areas under
     * cities. Results are appended to the member lists, and a null cityBean or null data adds
     * nothing.
     */
    fun fillAreaData(cityBean: CityBean?){
        if (cityBean?.data != null) {
            var provinceItems: MutableList<CityDetailBean> = mutableListOf()
            var cityItems: MutableList<CityDetailBean> = mutableListOf()
            var areaItems: MutableList<CityDetailBean> = mutableListOf()
            // List order follows the iteration order of cityBean.data.
            for (entry in cityBean.data.entries) {
                when (entry.value.level_type) {
                    "1" -> {
                        if ((entry.value.level_type == "1")
                            && entry.value.id != "650000" // 新疆
                            && entry.value.id != "540000" // 西藏
                            && entry.value.id != "150000" // 内蒙
                            && entry.value.id != "460000" // 海南
                            && entry.value.id != "710000" // 台湾
                            && entry.value.id != "310000" // 上海
                            && entry.value.id != "810000" // 香港
                            && entry.value.id != "820000" // 澳门
                        ) {
                            val provinceBean = entry.value
                            mProvinceItems.add(provinceBean)
                            provinceItems.add(entry.value)
                        }
                    }

                    "2" -> {
                        if (entry.value.level_type == "2") {
                            val cityBean = entry.value
                            cityItems.add(cityBean)
                        }
                    }

                    "3" -> {
                        if (entry.value.level_type == "3") {
                            val areaBean = entry.value
                            areaItems.add(areaBean)
                        }
                    }
                }
            }
            // Cost grows as provinces times cities times areas, because every city's areas are
            // collected before its parent is checked.
            for (item in mProvinceItems) {
                var areaTempList: MutableList<MutableList<CityDetailBean>> = mutableListOf()
                var cityTempList: MutableList<CityDetailBean> = mutableListOf()
                for (j in cityItems.indices) {
                    var areaList: MutableList<CityDetailBean> = mutableListOf()
                    for (k in areaItems.indices) {
                        if (areaItems[k].parent_id == cityItems[j].id) {
                            areaList.add(areaItems[k])
                        }
                    }
                    // Example: with province id "A", a city "B" whose parent is "A", and an area
                    // whose parent is "B", this province's entries become [B] and [[that area]].
                    if (cityItems[j].parent_id == item.id) {
                        areaTempList.add(areaList)
                        cityTempList.add(cityItems[j])
                    }
                }
                mCityItems.add(cityTempList)
                mAreaItems.add(areaTempList)
            }
        }
    }

    /**
     * Success callback from the presenter. It posts UpdataInfoEvent, passes the FamilyItem from
     * the launching intent (possibly null) to the success screen, and closes this one.
     */
    override fun addFamilyMember(id: Long) {
        EventBus.getDefault().post(UpdataInfoEvent())
        val familyItem = intent.getSerializableExtra(FAMILY_ITEM_KEY) as FamilyItem?
        CreateFamilySuccessActivity.show(this, CreateFamilySuccessActivity.TYPE_NO_PHONE, familyItem)
        finish()
    }

    /**
     * The three lists must keep the same nesting as the member lists, because options1, options2
     * and options3 index all of them together.
     */
    fun showAddressPicker(provinceItems: MutableList<CityDetailBean>, cityItems: MutableList<MutableList<CityDetailBean>>, areaItems: MutableList<MutableList<MutableList<CityDetailBean>>>) {
        val pvNoLinkOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, options3, v ->
            mProvinceId = provinceItems[options1].id
            mCityId = cityItems[options1][options2].id
            mAreaId = areaItems[options1][options2][options3].id
            // Names are joined with no separator, so province, city and area appear as one string.
            tv_position.text = "${provinceItems[options1].name}${cityItems[options1][options2].name}${areaItems[options1][options2][options3].name}"
            tv_position.setTextColor(AppCompatResources.getColorStateList(this@AddFamilyMemberNewActivity, R.color.color_666666))
            val areaData: FamilyMemberShipReq.AreaData = FamilyMemberShipReq.AreaData()
            areaData.province = provinceItems[options1].name
            areaData.provinceId = provinceItems[options1].id
            areaData.city = cityItems[options1][options2].name
            areaData.cityId = cityItems[options1][options2].id
            areaData.area = areaItems[options1][options2][options3].name
            areaData.areaId = areaItems[options1][options2][options3].id
            // Setting appUserArea satisfies the last condition in updateButtonStatus.
            mFamilyMemberShipReq.appUserArea = areaData
            updateButtonStatus()
        }).setTitleText("地区选择")
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .setCancelColor(resources.getColor(R.color.gray999))
                .setSubmitColor(resources.getColor(R.color.color_0BC4BD))
                .build<CityDetailBean>()

        pvNoLinkOptions.setPicker(provinceItems, cityItems, areaItems)
        pvNoLinkOptions.show()
    }

    /**
     * Save is enabled only when avatar, name, role image, relationship, birthday and area are all
     * set. Height, weight and birth time do not affect it.
     */
    fun updateButtonStatus(){
        tv_sure.isEnabled =
            (!mFamilyMemberShipReq.headImgUrl.isNullOrEmpty() &&  !mFamilyMemberShipReq.realName.isNullOrEmpty()
                    && !mFamilyMemberShipReq.roleUrl.isNullOrEmpty() && !mFamilyMemberShipReq.relationship.isNullOrEmpty()
                    && !mFamilyMemberShipReq.birthday.isNullOrEmpty() && mFamilyMemberShipReq.appUserArea != null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1004: result code of the image picker when items were chosen
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null && requestCode == 100) {
            val images = data.getSerializableExtra("extra_result_items") as List<ImageItem>
            // Shows the local file at once. The request keeps its previous headImgUrl until the
            // upload succeeds.
            Glide.with(this)
                    .load(images[0].path)
                    .error(R.mipmap.ic_start_bg)
                    .into(iv_profile)
            // A millisecond timestamp prefix gives different upload names to two uploads of the
            // same file.
            val imgName: String = System.currentTimeMillis().toString() + File(images[0].path).name
            MyOSSUtils.getInstance().upImage(BaseApplication.getContext(), object : MyOSSUtils.OssUpCallback {
                        override fun successImg(imgName: String) {
                            // The name returned by the upload callback becomes headImgUrl.
                            mFamilyMemberShipReq.headImgUrl = imgName
                            updateButtonStatus()
                        }
                        override fun inProgress(v: Long, v1: Long) {}
                        override fun successVideo(imgName: String) {}
                    }, imgName, images[0].path, "headPortrait/")
        }
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the ImagePicker settings every time the activity resumes, before any pick can
        // start.
        initImagePicker()
    }

    companion object {
        const val FAMILY_ITEM_KEY = "family_item"

        /**
         * familyItem may be null. It is read back through FAMILY_ITEM_KEY in addFamilyMember.
         */
        fun show(activity: Activity, familyItem: FamilyItem? = null) {
            val intent = Intent(activity, AddFamilyMemberNewActivity::class.java)
            intent.putExtra(FAMILY_ITEM_KEY, familyItem)
            activity.startActivity(intent)
        }
    }

    /**
     * 图片选择工具初始化
     */
    private fun initImagePicker() {
        PictureSelectUtils.showImagePicker(false, true, 1, true, 660, 660, 1000, 1000)
    }

    private fun trackEvent(eventName: String){
        // Every tracked event carries the current user's tel under the ZGEvent.family_phone key.
        ZGEvent.track(applicationContext,eventName, JSONObject().put(ZGEvent.family_phone, (application as HealthApplication).mUserInfoRes.tel))
    }

    /**
     * Layout that the synthetic view references, such as tv_sure, are looked up in.
     */
    override fun setContentLayoutId(): Int {
        return R.layout.activity_add_family_member_new
    }
}
