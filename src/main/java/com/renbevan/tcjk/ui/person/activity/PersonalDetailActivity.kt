/*
 * Shows one family member's profile and decides which rows the viewer may edit, using three
 * checks: whether the viewed userId equals GlobalHelper.getUserId(), isGuard, and isRemind. Data
 * flows from mPresenter.fetchPersonInfo into fetchUserInfo, then into updatePersonalDisplayInfo,
 * which redraws the rows and rebinds their listeners on every fetch. Edits to birthday, area and
 * avatar go out through mPresenter.updatePersonInfo, and updateSuccess re-fetches so the screen
 * redraws. Area choices come from AreaHelper's cache or an HTTP request, are flattened by
 * fillAreaData into three index-aligned lists, and are read by showAddressPicker. Avatar changes
 * pass from onActivityResult to an OSS upload, then to an EventBus ChangePictureEvent, then to
 * onMessageEvent, so the register in onCreate and the unregister in onDestroy must stay paired.
 */
package com.renbevan.tcjk.ui.person.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bumptech.glide.Glide
import com.example.photopicker.ImagePicker
import com.example.photopicker.bean.ImageItem
import com.example.photopicker.ui.ImageGridActivity
import com.google.gson.Gson
import com.renbevan.basemodule.basedata.UserInfoHelper
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.customizeview.dialog.DatePickerDialog
import com.renbevan.customizeview.wheelview.entity.DateEntity
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.URLConstant
import com.renbevan.provider.alioss.MyOSSUtils
import com.renbevan.provider.data.healthy.data.CityBean
import com.renbevan.provider.data.healthy.data.CityDetailBean
import com.renbevan.provider.data.healthy.request.EditUserProfile
import com.renbevan.provider.data.healthy.request.HealthFileTempReq
import com.renbevan.provider.data.healthy.response.PersonDetailInfoRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.ChangePictureEvent
import com.renbevan.tcjk.eventbus.JoinFamilyEvent
import com.renbevan.tcjk.eventbus.UpdateUserInfoEvent
import com.renbevan.tcjk.helper.AreaHelper
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.ui.dialog.ChangePhoneDialog
import com.renbevan.tcjk.ui.dialog.ChangeSexDialog
import com.renbevan.tcjk.ui.dialog.CommonStringDialog
import com.renbevan.tcjk.ui.dialog.PersonDetailMoreDialog
import com.renbevan.tcjk.ui.dialog.QuitFamilyDialog
import com.renbevan.tcjk.ui.family.activity.ChangeRemarkNameActivity
import com.renbevan.tcjk.ui.family.activity.RemindFamilyMemberActivity
import com.renbevan.tcjk.ui.healthfile.activity.HealthFileMainActivity
import com.renbevan.tcjk.ui.person.presenter.IPersonDetailView
import com.renbevan.tcjk.ui.person.presenter.PersonalDetailPresenter
import com.renbevan.tcjk.util.BirthdayUtil
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.PictureSelectUtils
import com.renbevan.tcjk.util.StringUtils
import com.renbevan.toast.ToastUtils
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@InitPresenter(values = [PersonalDetailPresenter::class])
class PersonalDetailActivity : BaseMvpActivity<PersonalDetailPresenter>(), IPersonDetailView {

    /**
     * Intent extra keys written by show and read in onCreate; FAMILY_ID_KEY is read only later,
     * from intent, when the user confirms quitting a family.
     */
    companion object {
        const val FAMILY_ID_KEY = "family_id"
        const val ID_KEY = "id"
        const val USER_ID_KEY = "user_id"
        const val IS_GUARDIAN_KEY = "is_guardian"
        const val IS_REMIND = "is_remind"
        const val KEY_BIRTHDAY = "key_birthday"

        /**
         * userId is put as a Long, so onCreate must read it with getLong; birthday may be null,
         * which later makes the health-data row show a toast instead of navigating.
         */
        fun show(familyId: String, activity: Activity, id: String, userId: Long, isGuardian: Boolean, isRemind: Boolean, birthday: String?) {
            activity.startActivity(Intent(activity, PersonalDetailActivity::class.java).apply {
                putExtra(FAMILY_ID_KEY, familyId)
                putExtra(ID_KEY, id)
                putExtra(USER_ID_KEY, userId)
                putExtra(IS_GUARDIAN_KEY, isGuardian)
                putExtra(IS_REMIND, isRemind)
                putExtra(KEY_BIRTHDAY, birthday)
            })
        }
    }

    /**
     * Filled from ID_KEY in onCreate and returned by getId with !!, so anything asking for the id
     * before onCreate has read the extras would throw.
     */
    var familyRelationId: String? = null
    /**
     * Stays 0L when the extra is missing, because Bundle.getLong defaults to 0; it is then
     * compared with GlobalHelper.getUserId() for the self checks.
     */
    var userId: Long = 0L
    var isGuard = false
    var isRemind = false
    /**
     * Comes from the launching intent, not from the fetched profile; it alone decides whether the
     * health-data row can open HealthFileMainActivity.
     */
    var personBirthday: String? = null
    /**
     * Written by fillAreaData; mCityItems[i] holds the cities of mProvinceItems[i], and
     * mAreaItems[i][j] holds the areas of mCityItems[i][j].
     */
    val mProvinceItems = mutableListOf<CityDetailBean>()
    val mCityItems = mutableListOf<MutableList<CityDetailBean>>()
    val mAreaItems = mutableListOf<MutableList<MutableList<CityDetailBean>>>()
    var mCitysData: CityBean? = null

    /**
     * Called after any updatePersonInfo request succeeds (birthday, area or avatar); re-fetching
     * makes fetchUserInfo redraw every row from server data.
     */
    override fun updateSuccess() {
        mPresenter?.fetchPersonInfo()
    }

    /**
     * JoinFamilyEvent goes out before finish so EventBus subscribers elsewhere can react to the
     * removed member.
     */
    override fun successDelete() {
        EventBus.getDefault().post(JoinFamilyEvent())
        finish()
    }

    override fun getId() = familyRelationId!!

    /**
     * Besides redrawing, it syncs the app-wide user record when the viewed person is the logged-in
     * user, comparing id.toString() with the stored string id. In that case the avatar and name
     * are copied, persisted through UserInfoHelper, and broadcast as UpdateUserInfoEvent.
     */
    override fun fetchUserInfo(personDetailInfoRes: PersonDetailInfoRes) {
        personDetailInfoRes?.let {
            updatePersonalDisplayInfo(it)
            if ((application as HealthApplication).mUserInfoRes.id == personDetailInfoRes.id.toString()) {
                val healthApplication = application as HealthApplication
                healthApplication.mUserInfoRes.headImgUrl = personDetailInfoRes.avatar
                healthApplication.mUserInfoRes.nickName = personDetailInfoRes.name
                UserInfoHelper.updateUserInfo(healthApplication.mUserInfoRes, healthApplication)
                EventBus.getDefault().post(UpdateUserInfoEvent(personDetailInfoRes))
            }
        }
    }

    /**
     * The id handed back by the presenter replaces mUserInfoRes.id and is persisted; LiveDataBus
     * KEY_QUIT_FAMILY is set to true so observers learn of the quit before this screen finishes.
     */
    override fun quitFamily(id: String) {
        (BaseApplication.app as HealthApplication).mUserInfoRes?.id = id
        UserInfoHelper.updateUserInfo((BaseApplication.app as HealthApplication).mUserInfoRes, this)
        ToastUtils.show("家庭退出成功")
        LiveDataBus.get().with(LiveDataBus.KEY_QUIT_FAMILY).value = true
        finish()
    }

    /**
     * Runs on every fetch, so each branch here replaces the listeners and visibility left by the
     * previous run rather than adding to them.
     */
    private fun updatePersonalDisplayInfo(personDetailInfoRes: PersonDetailInfoRes) {

        // A saved area is shown as province+city+area concatenated with no separator, and the
        // arrow is hidden.
        personDetailInfoRes.appUserArea?.let {
            findViewById<ImageView>(R.id.iv_arrowAddress).visibility = View.GONE
            findViewById<TextView>(R.id.tv_position).text = "${it.province}${it.city}${it.area}"
        } ?: run {
            // With no saved area, only a guardian of a remind account, or the user themself, gets
            // the picker. getAreaData starts loading the lists now so they are ready by the time
            // the row is tapped.
            if ((isGuard && isRemind) || userId == GlobalHelper.getUserId()) {
                findViewById<ImageView>(R.id.iv_arrowAddress).visibility = View.VISIBLE
                getAreaData()
                findViewById<TextView>(R.id.tv_position).text = "请选择"
                findViewById<TextView>(R.id.tv_position).singleClick {
                    hideSoftInput()
                    showAddressPicker(mProvinceItems, mCityItems, mAreaItems)
                }
            } else {
                findViewById<ImageView>(R.id.iv_arrowAddress).visibility = View.GONE
                findViewById<TextView>(R.id.tv_position).text = "暂无地区"
            }
        }


        Glide.with(this).load(personDetailInfoRes.avatar).into(findViewById<CircleImageView>(R.id.profile))
        findViewById<TextView>(R.id.nickname).text = personDetailInfoRes.name
        // Gender codes 1 and 2 map to string resources; any other value, including 0, shows "未填写".
        findViewById<TextView>(R.id.sex).text = when (personDetailInfoRes.gender) {
            1 -> getString(R.string.male)
            2 -> getString(R.string.female)
            else -> "未填写"
        }
        // The stored birthday is parsed as yyyy-MM-dd and shown as an age through
        // TimeUtil.timeToAge.
        findViewById<TextView>(R.id.birthday).text = personDetailInfoRes.birthday?.let {
            TimeUtil.timeToAge(it, "yyyy-MM-dd")
        } ?: "未填写"
        findViewById<TextView>(R.id.health_num).text = "${personDetailInfoRes.healthNumber}"
        findViewById<TextView>(R.id.health_relation).let {
            val familyRelationship = personDetailInfoRes.familyRelationship
            // The literal text "null" is treated the same as a missing relationship, so the row
            // falls through to "监护人".
            if (!familyRelationship.isNullOrBlank() && familyRelationship != "null") {
                when {
                    // For a guardian viewer, any of the four in-law terms is rewritten by the
                    // logged-in user's sex field. When sex is "1", a value containing 公公 or 岳父
                    // becomes 岳父, and any other match becomes 岳母; otherwise the same two groups
                    // become 公公 and 婆婆. Example: "婆婆" with sex "1" shows "岳母".
                    isGuard -> {
                        //如果是监护人
                        it.text = if (
                            familyRelationship.contains("公公") ||
                            familyRelationship.contains("婆婆") ||
                            familyRelationship.contains("岳父") ||
                            familyRelationship.contains("岳母")
                        ) {
                            if ((this.application as HealthApplication).mUserInfoRes.sex == "1") {
                                if (familyRelationship.contains("公公") || familyRelationship.contains("岳父"))
                                    "岳父"
                                else "岳母"
                            } else {
                                if (familyRelationship.contains("公公") || familyRelationship.contains("岳父"))
                                    "公公"
                                else "婆婆"
                            }
                        } else {
                            // Relationships without an in-law term are shown unchanged to the
                            // guardian.
                            familyRelationship
                        }
                    }

                    else -> it.text = if (familyRelationship.contains("公公") ||
                        familyRelationship.contains("婆婆") ||
                        familyRelationship.contains("岳父") ||
                        familyRelationship.contains("岳母")
                    ) {
                        // The non-guardian path applies the same sex-based in-law mapping but
                        // prefixes "监护人的". Other relationships are prefixed too, so "父亲" shows
                        // "监护人的父亲".
                        if ((this.application as HealthApplication).mUserInfoRes.sex == "1") {
                            if (familyRelationship.contains("公公") || familyRelationship.contains("岳父"))
                                "监护人的岳父"
                            else "监护人的岳母"
                        } else {
                            if (familyRelationship.contains("公公") || familyRelationship.contains("岳父"))
                                "监护人的公公"
                            else "监护人的婆婆"
                        }
                    } else {
                        "监护人的$familyRelationship"
                    }
                }
            } else {
                it.text = "监护人"
            }
        }
        // Only an 11-character number is masked. substring(0..2) keeps the first three characters
        // and substring(7..10) the last four, so "12345678901" becomes "123****8901".
        personDetailInfoRes.tel.let {
            if (!it.isNullOrBlank() && it.length == 11) {
                findViewById<TextView>(R.id.health_phone).text =
                    it.substring(0..2) + "****" + it.substring(7..10)
                // A guardian viewing a remind account with a phone gets the QR row hidden and its
                // listener cleared.
                if (isGuard && isRemind) {
                    findViewById<LinearLayout>(R.id.ll_qrcode).setOnClickListener(null)
                    findViewById<LinearLayout>(R.id.ll_qrcode).visibility = View.GONE
                }
            } else {
                // Without a usable number, the phone row opens RemindFamilyMemberActivity and the
                // QR row is removed.
                findViewById<TextView>(R.id.health_phone).text = "绑定手机"
                findViewById<LinearLayout>(R.id.ll_phone).singleClick {
                    RemindFamilyMemberActivity.show(this, personDetailInfoRes.name, personDetailInfoRes.id, personDetailInfoRes.tel ?: "")
                }
                findViewById<LinearLayout>(R.id.ll_qrcode).setOnClickListener(null)
                findViewById<LinearLayout>(R.id.ll_qrcode).visibility = View.GONE
            }
        }

        findViewById<LinearLayout>(R.id.ll_health_data).setOnClickListener {
            if (personBirthday.isNullOrEmpty()) ToastUtils.show("该用户未完善资料，请提醒他下载APP完善资料") else {
                // A birthday that does not parse as yyyy-MM-dd throws inside the try, and the user
                // sees the same incomplete-profile toast as for a missing birthday.
                try {
                    HealthFileMainActivity.navigation(this, HealthFileTempReq().apply {
                        crruentSelectUserId = "${this@PersonalDetailActivity.userId}"
                        crruentSelectAge =
                            BirthdayUtil.getAgeByBirth(SimpleDateFormat("yyyy-MM-dd").parse(
                                personBirthday ?: "1993-09-28"
                            )).toString()
                        crruentIsRemind = this@PersonalDetailActivity.isRemind
                        crruentSelectBirthday = personBirthday
                        crruentSelectUserName = personDetailInfoRes.name
                    })
                } catch (e: Exception) {
                    ToastUtils.show("该用户未完善资料，请提醒他下载APP完善资料")
                }
            }
        }

        // Sex is editable only on one's own profile and only while sexChange is 0; otherwise the
        // row's listener is cleared and the arrow hidden.
        if (userId == GlobalHelper.getUserId() && (personDetailInfoRes.sexChange == 0)) {
            findViewById<LinearLayout>(R.id.ll_sex).setOnClickListener {
                ChangeSexDialog.newInstance(personDetailInfoRes.gender) {

                }.show(
                    supportFragmentManager,
                    "permissonHint"
                )
            }
            findViewById<ImageView>(R.id.iv_sex).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_sex).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_sex).setOnClickListener(null)
        }
        // health_phone was just set to a masked number or to the bind prompt. The QR card listener
        // below is attached unless the text is "无" or empty.
        val hasBindPhone =
            !(findViewById<TextView>(R.id.health_phone).text.toString().let { it == "无" || it == "" })
        if (hasBindPhone) {
            findViewById<LinearLayout>(R.id.ll_qrcode).singleClick {
                QrCodeCardActivity.newInstance(this@PersonalDetailActivity, personDetailInfoRes)
            }
        }
        // On one's own profile, the top-right icon opens the change-phone flow for a guardian, and
        // the two-dialog quit-family flow for anyone else.
        if (userId == GlobalHelper.getUserId()) {
            if (isGuard) {
                findViewById<ImageView>(R.id.right_title).setOnClickListener {
                    ChangePhoneDialog.newInstance(object : ChangePhoneDialog.OnClickListener {
                        override fun onClick() {
                            ChangeBindPhoneActivity.newInstance(
                                this@PersonalDetailActivity,
                                personDetailInfoRes
                            )
                        }
                    }).show(supportFragmentManager, "changePhoneDialog")
                }
            } else {
                findViewById<ImageView>(R.id.right_title).setOnClickListener {
                    QuitFamilyDialog.newInstance(
                        object : QuitFamilyDialog.OnClickListener {
                            override fun onClick() {
                                CommonStringDialog.newInstance("是否退出当前家庭", object : CommonStringDialog.OnClickListener{
                                    override fun onConfirmClickListener() {
                                        mPresenter?.let {
                                            // The family id is read from the launch intent at
                                            // confirm time; if the extra is absent, nothing is
                                            // sent.
                                            intent.getStringExtra(FAMILY_ID_KEY)?.let {familyId ->
                                                mPresenter?.quitFamily(familyId)
                                            }
                                        }
                                    }

                                    override fun onCancelClickListener() {

                                    }

                                }).show(supportFragmentManager, "deleteMember")
                            }
                        }
                    ).show(supportFragmentManager, "dialog")
                }
            }
        } else if (isGuard && personDetailInfoRes.id.toString() != (application as HealthApplication).mUserInfoRes.id) {
            // A guardian viewing another member loses the birthday and sex rows and gets the
            // "more" menu (create account, remark name, delete relation) on the top-right icon.
            findViewById<LinearLayout>(R.id.ll_birthday).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_sex).visibility = View.GONE
            findViewById<ImageView>(R.id.right_title).setOnClickListener {
                PersonDetailMoreDialog.newInstance(isRemind, object : PersonDetailMoreDialog.OnClickListener{
                    override fun createAccount() {
                        RemindFamilyMemberActivity.show(this@PersonalDetailActivity, personDetailInfoRes.name, personDetailInfoRes.id, personDetailInfoRes.tel ?: "")
                    }

                    override fun setRemarkName() {
                        ChangeRemarkNameActivity.show(this@PersonalDetailActivity, personDetailInfoRes.id, null, 0, personDetailInfoRes.name)
                    }

                    override fun deleteMemberRelation() {
                        CommonStringDialog.newInstance(getString(R.string.delete_member_hint, personDetailInfoRes.name), object : CommonStringDialog.OnClickListener{
                            override fun onConfirmClickListener() {
                                // On success the presenter calls back successDelete, which posts
                                // JoinFamilyEvent and closes the screen.
                                mPresenter?.deleteMedicineRelation()
                            }

                            override fun onCancelClickListener() {

                            }

                        }).show(supportFragmentManager, "deleteMember")
                    }

                }).show(supportFragmentManager, "more")
            }
        }

        // Same permission rule as the area picker: a guardian of a remind account, or the user
        // themself, may change nickname, avatar and birthday.
        if ((isGuard && isRemind) || userId == GlobalHelper.getUserId()) {
            findViewById<LinearLayout>(R.id.ll_nickname).setOnClickListener {
                ChangeNicknameActivity.newInstance(this, userId.toString(), findViewById<TextView>(R.id.nickname).text.toString())
            }
            // The personal summary is editable and shown only on one's own profile; for others its
            // listener is replaced with an empty one and the arrow hidden.
            if (userId == GlobalHelper.getUserId()) {
                findViewById<LinearLayout>(R.id.ll_person_summary).setOnClickListener {
                    ChangePersonSummaryActivity.newInstance(this,userId.toString(),personDetailInfoRes.personalProfile)
                }
                findViewById<ImageView>(R.id.iv_person_summary).visibility = View.VISIBLE
                findViewById<TextView>(R.id.person_summary).text = personDetailInfoRes.personalProfile.takeIf { !it.isNullOrEmpty() }?:"未填写"
            }else{
                findViewById<LinearLayout>(R.id.ll_person_summary).setOnClickListener {}
                findViewById<ImageView>(R.id.iv_person_summary).visibility = View.GONE
            }
            findViewById<ImageView>(R.id.iv_nickname).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_profile).singleClick {
                // The three permission requests are nested, so each one starts only from the
                // callback of the one before it. The picker is set to a single cropped image, and
                // request code 100 is what onActivityResult checks.
                requestPermission(arrayOf(Manifest.permission.CAMERA)) {
                    requestPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        requestPermission(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            val imagePicker = ImagePicker.getInstance()
                            imagePicker.setCrop(true)
                            imagePicker.setMultiMode(false)
                            imagePicker.setSelectLimit(1)
                            startActivityForResult(Intent(this, ImageGridActivity::class.java), 100)
                        }
                    }
                }
            }
            findViewById<ImageView>(R.id.iv_profile).visibility = View.VISIBLE
            // The picker range runs from 1900-01-01 to today and opens at today; the chosen parts
            // go through StringUtils.completeDateInfo and are sent as the second EditUserProfile
            // argument.
            findViewById<LinearLayout>(R.id.ll_birthday).setOnClickListener {
                val endTime = DateEntity.today()
                val startTime = DateEntity(1900, 1, 1)
                DatePickerDialog.newInstance(
                    startTime,
                    endTime,
                    endTime,
                    "选择出生日期",
                    object : DatePickerDialog.OnClickListener {
                        override fun onItemSelected(year: Int?, month: Int?, day: Int?) {
                            mPresenter?.updatePersonInfo(
                                EditUserProfile(
                                    userId.toString(),
                                    StringUtils.completeDateInfo(year, month, day),
                                    null, null, null, null, null, null
                                )
                            )
                        }

                        override fun onCancelClickListener() {

                        }

                    }
                )
                    .show(supportFragmentManager, "DateDialog")
            }
            findViewById<ImageView>(R.id.iv_birthday).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.right_title).visibility = View.VISIBLE
        } else {
            disableUserEditProfile()
        }
        if (isGuard || userId.toString() == (application as HealthApplication).mUserInfoRes.userId) {
            findViewById<ImageView>(R.id.right_title).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.right_title).visibility = View.GONE
        }
    }

    /**
     * Two paths fill the picker lists. Without a cached CityBean, OkHttp's enqueue runs onResponse
     * off the main thread, where fillAreaData executes and loading is dismissed. With a cache, a
     * lifecycle coroutine runs fillAreaData on Dispatchers.IO and dismisses loading after join.
     */
    fun getAreaData() {
        if (AreaHelper.cityBean == null) {
            showLoading()
            val client = OkHttpClient()
            val request: Request = Request.Builder()
                .url(URLConstant.RESOURCE_URL + URLConstant.AREA_MODULE)
                .build()
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Log.e("TAG", "GET请求出错")
                    dismissLoading()
                }

                override fun onResponse(call: Call, response: Response) {
                    try {
                        val gson = Gson()
                        mCitysData =
                            gson.fromJson(response.body!!.string(), CityBean::class.java)
                        fillAreaData(mCitysData)
                        dismissLoading()
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        dismissLoading()
                    }
                }
            })
        } else {
            mCitysData = AreaHelper.cityBean
            lifecycleScope.launch {
                showLoading()
                val deferred = async(Dispatchers.IO) {
                    fillAreaData(mCitysData)
                }
                deferred.join()
                dismissLoading()
            }
        }

    }

    /**
     * Returns without clearing anything when cityBean or its data is null. Otherwise it sorts
     * entries by level_type into provinces, cities and areas, then nests them by parent_id.
     * Example: if province P owns cities C1 and C2, mCityItems gets [C1, C2] and mAreaItems gets
     * [areas of C1, areas of C2] at P's index. The nesting scans every city and area for each
     * province.
     */
    fun fillAreaData(cityBean: CityBean?) {
        val citys = cityBean?.data ?: return
        mProvinceItems.clear()
        mCityItems.clear()
        mAreaItems.clear()
        val provincesList = mutableListOf<CityDetailBean>()
        var cityList = mutableListOf<CityDetailBean>()
        var areaList = mutableListOf<CityDetailBean>()
        for (mutableValue in citys) {
            when (mutableValue.value.level_type) {
                "1" -> {
                    // These listed province ids are dropped, and their cities and areas never
                    // reach the nested lists, because those are only collected under provinces
                    // kept in mProvinceItems.
                    if (mutableValue.value.id == "650000" || mutableValue.value.id == "540000" || mutableValue.value.id == "150000" || mutableValue.value.id == "460000"
                        || mutableValue.value.id == "710000" || mutableValue.value.id == "310000" || mutableValue.value.id == "810000" || mutableValue.value.id == "820000"
                    ) continue
                    // mProvinceItems is cleared above and appended to here, and mCityItems and
                    // mAreaItems get one entry per province below, so the three lists stay
                    // index-aligned only while every province added here also gets its city and
                    // area rows.
                    mProvinceItems.add(mutableValue.value)
                    provincesList.add(mutableValue.value)
                }

                "2" -> {
                    cityList.add(mutableValue.value)
                }

                "3" -> {
                    areaList.add(mutableValue.value)

                }

                else -> {

                }
            }
        }
        //处理城市数据
        for (mutableValue in mProvinceItems) {
            val areaItems: MutableList<MutableList<CityDetailBean>> = mutableListOf()
            val cityDetailItem: MutableList<CityDetailBean> = mutableListOf()
            for (mutableCity in cityList) {
                // An area list is built for every city, but it is kept only when that city's
                // parent_id matches the current province, which keeps areaItems aligned with
                // cityDetailItem.
                val areaItem = mutableListOf<CityDetailBean>()
                for (mutableArea in areaList) {
                    if (mutableArea.parent_id == mutableCity.id)
                        areaItem.add(mutableArea)
                }
                if (mutableCity.parent_id == mutableValue.id) {
                    areaItems.add(areaItem)
                    cityDetailItem.add(mutableCity)
                }
            }
            mCityItems.add(cityDetailItem)
            mAreaItems.add(areaItems)
        }

    }

    /**
     * The three lists must be index-aligned as fillAreaData builds them, because the picker's
     * selected positions index all three directly.
     */
    fun showAddressPicker(
        provinceItems: MutableList<CityDetailBean>,
        cityItems: MutableList<MutableList<CityDetailBean>>,
        areaItems: MutableList<MutableList<MutableList<CityDetailBean>>>
    ) {
        val pvOption: OptionsPickerView<CityDetailBean> =
            OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, options3, v ->

                //返回的分别是三个级别的选中位置
                val tx: String =
                    provinceItems[options1].name + cityItems[options1].get(options2).name + areaItems[options1][options2][options3].name
                val tv: TextView = findViewById(R.id.tv_position)
                tv.text = tx

                val areaData = EditUserProfile.AreaData().let {
                    it.province = provinceItems[options1].name
                    it.provinceId = provinceItems[options1].id
                    it.city = cityItems[options1][options2].name
                    it.cityId = cityItems[options1][options2].id
                    it.area = areaItems[options1][options2][options3].name
                    it.areaId = areaItems[options1][options2][options3].id
                    it
                }
                // Only the area is sent. After success, updateSuccess re-fetches, and the redraw
                // takes the saved-area branch, which hides the arrow.
                mPresenter?.updatePersonInfo(EditUserProfile(userId.toString(), appUserArea = areaData))
                findViewById<ImageView>(R.id.iv_arrowAddress).visibility = View.GONE
                findViewById<TextView>(R.id.tv_position).isClickable = false
            }).setTitleText("地区选择") //标题
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20) //设置选项文字大小
                .setCancelColor(resources.getColor(R.color.gray999))
                .setSubmitColor(resources.getColor(R.color.color_0BC4BD))
                .build<CityDetailBean>()

        // setPicker receives the three lists themselves, so the picker reads whatever they hold
        // when it is shown.
        pvOption.setPicker(provinceItems, cityItems, areaItems)
        pvOption.show()
    }

    /**
     * Unregistering balances the register in onCreate; without it, ChangePictureEvent posts would
     * still reach this finished Activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }

    /**
     * The profile is fetched only when the intent carries extras, after all fields the presenter
     * and redraw depend on have been set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        intent?.extras?.let {
            personBirthday = it.getString(KEY_BIRTHDAY)
            familyRelationId = it.getString(ID_KEY)
            userId = it.getLong(USER_ID_KEY)
            isGuard = it.getBoolean(IS_GUARDIAN_KEY, false)
            isRemind = it.getBoolean(IS_REMIND, false)
            mPresenter?.fetchPersonInfo()
        }
    }

    private fun initImagePicker() {
        PictureSelectUtils.showImagePicker(false, true, 1, true, 660, 660, 1000, 1000)
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_person_detail

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including on return from ImageGridActivity.
        initImagePicker()
    }

    /**
     * A picked image (request 100) is shown locally at once and then uploaded under
     * "headPortrait/". The object key is the current millis followed by the file name, e.g.
     * 1700000000000 and "a.jpg" give "1700000000000a.jpg". Request code 4096 only triggers a
     * re-fetch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) { //添加图片返回
            if (data != null && requestCode == 100) {
                // Only the first item is used, matching the select limit of 1 set before launching
                // the picker.
                val images = data.getSerializableExtra("extra_result_items") as List<ImageItem>
                Glide.with(this).load(images[0].path).error(R.mipmap.ic_start_bg).into(findViewById<CircleImageView>(R.id.profile))

                val objectKey = System.currentTimeMillis().toString() + File(images[0].path).getName()
                MyOSSUtils.getInstance().upImage(BaseApplication.getContext(),
                    object : MyOSSUtils.OssUpCallback {
                        override fun successImg(img_url: String) {
                            // The upload callback does not touch views; it posts the URL, and
                            // onMessageEvent handles it on the main thread.
                            EventBus.getDefault().post(ChangePictureEvent(img_url))
                        }

                        override fun successVideo(video_url: String) {

                        }

                        override fun inProgress(progress: Long, zong: Long) {

                        }
                    }, objectKey, images[0].path, "headPortrait/")
            }
        } else if (requestCode == 4096) {
            mPresenter.fetchPersonInfo()
        }
    }

    /**
     * The uploaded URL is sent as the third EditUserProfile argument; the server then returns it
     * as avatar on the next fetch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: ChangePictureEvent) {
        // 在这里处理接收到的消息
        mPresenter?.updatePersonInfo(
            EditUserProfile(userId.toString(), null, myEvent.message, null, null, null, null, null)
        )
    }

    private fun allowUserEditProfile() {

    }

    /**
     * Runs near the end of updatePersonalDisplayInfo, after ll_qrcode and other rows may have
     * received listeners. View.setOnClickListener sets clickable back to true, so these flags must
     * be cleared after those calls.
     */
    private fun disableUserEditProfile() {
        findViewById<LinearLayout>(R.id.ll_profile).isClickable = false
        findViewById<LinearLayout>(R.id.ll_nickname).isClickable = false
        findViewById<LinearLayout>(R.id.ll_sex).isClickable = false
        findViewById<LinearLayout>(R.id.ll_birthday).isClickable = false
        findViewById<LinearLayout>(R.id.ll_qrcode).isClickable = false
        findViewById<LinearLayout>(R.id.ll_relationship).isClickable = false
        findViewById<LinearLayout>(R.id.ll_qrcode).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_relation).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_profile).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_birthday).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_sex).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_nickname).visibility = View.GONE
    }
}
